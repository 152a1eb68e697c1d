/*
 * Immutable id and name pair with an optional bm value. It feeds a picker view through
 * IPickerViewData, which displays the name.
 */
package ltd.scmyway.yzpt.bean;

import com.contrarywind.interfaces.IPickerViewData;

public class EventTypeBeans implements IPickerViewData {
    private String id;
    private String name;
    private String bm;

    /**
     * Leaves bm null, so getBm returns null for objects built this way.
     */
    public EventTypeBeans(String id,String name){
        this.id=id;
        this.name=name;
    }

    public EventTypeBeans(String id,String name,String bm){
        this.id=id;
        this.name=name;
        this.bm=bm;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBm() {
        return bm;
    }

    /**
     * Rows show only name, so two entries with the same name look identical even when their ids
     * differ.
     */
    @Override
    public String getPickerViewText() {
        return this.name;
    }
}
