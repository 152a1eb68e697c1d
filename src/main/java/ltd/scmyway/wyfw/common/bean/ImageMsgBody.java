/*
 * Chat message body that carries one image, given as a remote address or a local file path.
 */
package ltd.scmyway.wyfw.common.bean;

/**
 * 图片消息
 */
public class ImageMsgBody extends MsgBody {
    private String imageUrl;//图片地址或本地路径

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
