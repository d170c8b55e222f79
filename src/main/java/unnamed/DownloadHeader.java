/*
 * Describes one download part by name, data, a per-instance ack id and a content type starting as
 * application/octet-stream, and renders it as a header line of "; "-separated fields.
 */
package unnamed;

public final class DownloadHeader extends DownloadBase {

    private String contentType = "application/octet-stream";
    /**
     * Ack id counter shared by all instances. Each instance takes the current value once (first
     * "1", then "2") because every constructor chain ends in the no-argument one.
     */
    private static int nextId = 1;

    public DownloadHeader() {
        setType(contentType);
        setAckId(String.valueOf(nextId++));
    }

    private DownloadHeader(String name) {
        this();
        setName(name);
    }

    public DownloadHeader(String name, byte[] data) {
        this(name);
        setData(data);
    }

    public final String toHeaderString() {
        StringBuffer sb = new StringBuffer(getName());
        sb.append(";").append(" ");
        sb.append("ackId").append("=").append(getAckId()).append(";").append(" ");
        sb.append("offset").append("=").append(getOffset()).append(";").append(" ");
        // A negative length is left out. For example, name f, ack 1, offset 0 and length -1 give:
        // f; ackId=1; offset=0; type="<type>".
        if (getLength() >= 0L) {
            sb.append("length").append("=").append(getLength()).append(";").append(" ");
        }
        sb.append("type").append("=").append("\"");
        sb.append(getType()).append("\"");
        return sb.toString();
    }
}
