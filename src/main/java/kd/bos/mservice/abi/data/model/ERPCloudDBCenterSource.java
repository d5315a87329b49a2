/*
 * Design-time source bean with plain getters and setters and no checks. Every field stays null
 * until it is set, and the user SQL list is stored and handed back as the same reference.
 */
package kd.bos.mservice.abi.data.model;

import com.kingdee.abi.data.model.designtime.AbstractSource;
import com.kingdee.abi.data.model.designtime.source.DBSource;

import java.util.List;

/**
 * A source on the database of a platform app (DB center), named by the app number.
 */
public class ERPCloudDBCenterSource extends AbstractSource {
    private String appNumber;
    private String appName;
    private String name;
    /**
     * Entries are DBSource.UserSQL, the nested type of the other source kind; null until
     * setUserSqls is called.
     */
    private List<DBSource.UserSQL> userSqls;

    public String getAppNumber() {
        return appNumber;
    }

    public void setAppNumber(String appNumber) {
        this.appNumber = appNumber;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DBSource.UserSQL> getUserSqls() {
        return userSqls;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to it show through
     * getUserSqls.
     */
    public void setUserSqls(List<DBSource.UserSQL> userSqls) {
        this.userSqls = userSqls;
    }
}
