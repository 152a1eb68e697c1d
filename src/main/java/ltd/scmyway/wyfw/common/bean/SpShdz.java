/*
 * Delivery address of an owner, with contact name and phone. A null id marks an address still to
 * be created; a set id names an existing one. scxz and mrdz are flags where only 1 has a meaning.
 */
package ltd.scmyway.wyfw.common.bean;

/**
 * 收货地址
 */
public class SpShdz {
    private String id;//收货地址标识，新增时为空
    private String userId;//业主标识
    private String lxr;//联系人
    private String lxdh;//联系电话
    private String shdz;//收货地址
    /**
     * Integer, so null is possible; compare with 1 instead of unboxing, because unboxing null
     * throws.
     */
    private Integer scxz;//1 上次选择
    /**
     * Only 1 marks the default; 0, any other value and null all mean not default.
     */
    private Integer mrdz;//1 默认地址

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLxr() {
        return lxr;
    }

    public void setLxr(String lxr) {
        this.lxr = lxr;
    }

    public String getLxdh() {
        return lxdh;
    }

    public void setLxdh(String lxdh) {
        this.lxdh = lxdh;
    }

    public String getShdz() {
        return shdz;
    }

    public void setShdz(String shdz) {
        this.shdz = shdz;
    }

    public Integer getScxz() {
        return scxz;
    }

    public void setScxz(Integer scxz) {
        this.scxz = scxz;
    }

    public Integer getMrdz() {
        return mrdz;
    }

    public void setMrdz(Integer mrdz) {
        this.mrdz = mrdz;
    }
}
