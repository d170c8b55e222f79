/*
 * Holds a fixed table of identifier strings in the 32-character hex form that Guid(String)
 * accepts.
 */
package unnamed;

public final class GuidTable {
	/**
	 * Twenty entries, each 32 lowercase hex characters, so valid indexes run from 0 to 19.
	 */
	public static String[] guids = {
        "72a091f451f544a4a7d06efa32749792",
        "3db53a01252a431db67f4e667b102c1c",
        "bfce9806d6024b68b169d7bf6d888fd6",
        "1e2ebffb08a24eac9d693cae7e9145b0",
        "59c33a4dffeb40dcba1717333e2deffe",
        "46ed6a02b031485eaca5036439a4b7f1",
        "df997de2e16e4aa28ef500da80c2c8ac",
        "086f8b665adc4b84a2b94390152f0407",
        "110fc8bda20e4054a542fee9ca05d154",
        "ed3eac70ac7c49dcb5efb89f79628983",
        "609adc35cb9541a0a3caf8567f21aef1",
        "281e2a289f4c488cb3a2bb52f120297e",
        "5f6eef4d381b432aa00af15e24be211f",
        "8b3e2da882164f3c8cde97da48d1c481",
        "7e1ab8dc690740b0a0bacf7bf9f33c97",
        "ffe4de181cb84828b0929db4fa2d0d9a",
        "ed13c535b3a1493dafa7522518fae91d",
        "73d07215fae944939ec4f7e3c2206457",
        "0b888b83cef84ef999f135b3228c43c6",
        "a6ecb9962a2d415488e025a564d33bae"
    };
}
