package com.zennerix.adsprod.model.constant;

/**
 * 落地页/IP库渠道。The id is the channel's IP library id (ad_ticket_ip.ip_library and the field of the
 * IP library Redis hash).
 */
public enum LandChannel {

    /** 黑牛 */
    HEINIU(1, "heiniu");

    private final int id;
    private final String channel;

    LandChannel(int id, String channel) {
        this.id = id;
        this.channel = channel;
    }

    public int getId() {
        return id;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * The channel whose name equals the argument, or null when none does.
     */
    public static LandChannel getLandChannel(String channel) {
        for (LandChannel landChannel : values()) {
            if (landChannel.channel.equals(channel)) {
                return landChannel;
            }
        }
        return null;
    }
}
