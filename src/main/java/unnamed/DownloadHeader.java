package unnamed;

public final class DownloadHeader extends DownloadBase {

    private String contentType = "application/octet-stream";
    private static int nextId = 1;

    public DownloadHeader() {
        setType(contentType);
        setAckId(String.valueOf(nextId++));
    }

    private DownloadHeader(String type) {
        this();
        setContentType(type);
    }

    public DownloadHeader(String type, byte[] data) {
        this(type);
        setData(data);
    }

    public final String toHeaderString() {
        StringBuffer sb = new StringBuffer(getContentType());
        sb.append(";").append(" ");
        sb.append("ackId").append("=").append(getAckId()).append(";").append(" ");
        sb.append("offset").append("=").append(getOffset()).append(";").append(" ");
        if (getLength() >= 0L) {
            sb.append("length").append("=").append(getLength()).append(";").append(" ");
        }
        sb.append("type").append("=").append("\"");
        sb.append(getType()).append("\"");
        return sb.toString();
    }
}
