package com.melnolix.locationlib.gps;

/**
 * Write-only holder: the fields have setters but no getters, so nothing stored here can be read
 * back through this class.
 */
public class GpsTextHolder {

    /** 描述 */
    @SuppressWarnings("unused")
	private String type;

    /** 发生时间 */
    @SuppressWarnings("unused")
	private String time;

    /** 内容 */
    @SuppressWarnings("unused")
	private String content;

    /**
     * 设置描述
     *
     * @param type
     *            描述
     */
    public void setType(String type)
    {
        this.type = type;
    }

    /**
     * 设置时间
     *
     * @param time
     *            时间
     */
    public void setTime(String time)
    {
        this.time = time;
    }

    /**
     * 设置内容
     *
     * @param content
     *            内容
     */
    public void setContent(String content)
    {
        this.content = content;
    }
}
