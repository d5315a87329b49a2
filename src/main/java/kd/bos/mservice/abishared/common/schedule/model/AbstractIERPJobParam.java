/*
 * Base for job parameter beans. Method name, source id and source name are plain settable fields,
 * while the params map is created with the object and only exposed by reference.
 */
package kd.bos.mservice.abishared.common.schedule.model;

import com.kingdee.abi.schedule.model.AbstractJobParam;

import java.util.HashMap;
import java.util.Map;

/**
 * Job parameters of a schedule; pkId is inherited. scheduleParams is never null, and ScheduleDomain
 * writes into it before handing it to the job.
 */
public abstract class AbstractIERPJobParam extends AbstractJobParam {
    /**
     * Protected, so subclasses can assign these directly without going through the setters.
     */
    protected String methodName;
    protected String sourceId;
    protected String sourceName;
    /**
     * No setter: entries are added through getScheduleParams(), which returns this live map rather
     * than a copy. HashMap is unsynchronized, so concurrent writers must coordinate.
     */
    protected Map<String, Object> scheduleParams = new HashMap<String, Object>();

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public Map<String, Object> getScheduleParams() {
        return scheduleParams;
    }
}
