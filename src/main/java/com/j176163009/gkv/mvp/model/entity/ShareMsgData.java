package com.j176163009.gkv.mvp.model.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * One share record: a phone's share count at a store and when it last shared.
 */
@Entity
public class ShareMsgData {
    @Id(autoincrement = true)
    private Long id;
    private String phone;
    private String storeId;
    // Milliseconds, as text.
    private String time;
    // Share count, as text.
    private String times;

    @Generated
    public ShareMsgData(Long id, String phone, String storeId, String time, String times) {
        this.id = id;
        this.phone = phone;
        this.storeId = storeId;
        this.time = time;
        this.times = times;
    }

    @Generated
    public ShareMsgData() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStoreId() {
        return this.storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTimes() {
        return this.times;
    }

    public void setTimes(String times) {
        this.times = times;
    }
}
