/*
 * Process-wide constants and mutable login state, kept in static fields so any screen can read
 * them without passing them around. Nothing synchronizes these fields. NetWorkManager.init reads
 * token only when it builds its client.
 */
package ltd.scmyway.yzpt.consts;

import ltd.scmyway.wyfw.common.bean.YzptUser;

/**
 * 全局常量和登录状态。
 */
public class Consts {
    /** 接口地址（文件服务也在这个地址的 file/ 下） */
    public static final String BASE_URL = "http://app.example:8701/";

    /** 分页查询每页条数 */
    public static int pageSize = 10;

    /** 登录 token，空字符串表示未登录 */
    public static String token = "";

    /** 当前登录的业主，查询到之前为 null */
    public static YzptUser user;

    /** 是否已绑定物业信息 */
    public static boolean isWyxx = false;

    /** 下次进入居家生活时打开家政分类 */
    public static boolean isJzfw = false;

    public static YzptUser getUser() {
        return user;
    }

    public static void setUser(YzptUser user) {
        Consts.user = user;
    }
}
