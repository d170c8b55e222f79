/*
 * Persists an image reference made of a GUID, an integer type and optional extra bytes, either
 * through the record stream or from XML attributes. Reading and writing each call the superclass
 * first and then handle these fields in one fixed order: GUID, type, and from record version 8 on
 * a presence flag followed by a length-prefixed byte array. XML input sets only the GUID and the
 * type, and leaves the extra bytes as they were.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class ImageInfo extends PersistentItem implements StreamableItem {
	private Guid imageGuid;
	private int imageType;
	private byte[] extraData;

	static {
		// id tables that are built but never used
		String[] guids = {"358eb8180a0101470164471ea569800d", "358eee0d0a01014701452d2ac057d5a6",
				"358ef5020a0101470103096dda4b457d", "358edeca0a01014700c4e811a4edd482",
				"358ee5fe0a010147000b14ceb25454e3", "359a74ac0a010147001d502615cecd70",
				"359a61ef0a01014701fdded16ce26923", "3598d3ec0a010147013de1295f9955e8",
				"3598afca0a010147004e62a40650be4a", "35981dcb0a010147015b90a59f4defc6",
				"358f244f0a010147018a2923512a79ae", "3598dca70a010147006351a39dad03b5",
				"359836640a01014700479f79fcf48f27"};
		String[] moreGuids = {"359ab1570a010147007e6199b44eba1f", "359ab9850a01014701e2c8856bb9d393",
				"359ac1070a01014700072b748c33d2bd", "359ad1530a01014701f691feeccc836c",
				"359ad79c0a01014701b07a90501ef13f", "359ae0850a01014701832d305f411f6b",
				"359afe4e0a01014701e41d5983fa1f05", "359b01c90a01014700ad2866e887cc43",
				"359b0f560a01014700ee630c2b0720cc", "359b12d00a010147001ed891aba6e2a9"};
	}

	public final byte getType() {
		return (byte) 67;
	}

	public final void readRecord(CacheRecord context, InputStream data) {
		super.readRecord(context, data);
		DataReader2 dis = new DataReader2(data);
		imageGuid = dis.readGuid();
		imageType = dis.readInt();
		// The version test runs first, so records below version 8 end after the type and no flag
		// is read, leaving extraData untouched.
		if (context.version >= 8 && dis.readBoolean()) {
			extraData = new byte[dis.readInt()];
			dis.readFully(extraData);
		}
	}

	public final void writeRecord(CacheRecord context, RecordWriter writer)
		throws IOException {
		super.writeRecord(context, writer);
		writer.writeGuid(imageGuid);
		writer.writeInt(imageType);
		// This must mirror readRecord: with 3 extra bytes it writes true, then 3, then the bytes;
		// without any, it writes only false.
		if (context.version >= 8) {
			writer.writeBoolean(extraData != null);
			if (extraData != null) {
				writer.writeInt(extraData.length);
				writer.write(extraData);
			}
		}
	}

	public final void readXmlAttributes(CacheRecord context, XmlResponseParser map) {
		super.readXmlAttributes(context, map);
		imageGuid = map.getGuid("imageGuid");
		imageType = map.getInt("imageType");
	}

	public final int getVersion() {
		return 3;
	}

	public final Guid getImageGuid() {
		return imageGuid;
	}

	/** Same as getImageGuid: the GUID the image is fetched by. */
	public final Guid getGuid() {
		return imageGuid;
	}

	public final void setImageGuid(Guid imageGuid) {
		this.imageGuid = imageGuid;
	}

	public final int getImageType() {
		return imageType;
	}

	public final void setImageType(int imageType) {
		this.imageType = imageType;
	}

	/**
	 * Hands out the stored array itself, so changes by the caller show up in the next writeRecord.
	 */
	public final byte[] getExtraData() {
		return extraData;
	}

	public final void setExtraData(byte[] extraData) {
		this.extraData = extraData;
	}
}
