/*
 * Registry that builds job parameter objects from a parameter map, using the creator registered
 * for the map's "JobType" value.
 */
package kd.bos.mservice.abishared.common.schedule;

import com.kingdee.abi.schedule.model.AbstractJobParam;

import java.util.HashMap;
import java.util.Map;

public class JobParamFactory {
	private static Map<String, IJobParamCreator> impls = new HashMap<String, JobParamFactory.IJobParamCreator>();
	
	public static void register(String jobType, IJobParamCreator paramCreator){
		// Registering a type again replaces its earlier creator.
		impls.put(jobType, paramCreator);
	}
	
	public static AbstractJobParam createJobParam(Map<String, Object> params){
		// A missing "JobType" key throws NullPointerException. An unregistered type makes this
		// method return null.
		String jobType = params.get("JobType").toString();
		IJobParamCreator paramCreator = impls.get(jobType);
		
		if(paramCreator != null){
			return paramCreator.createJobParam(params);
		}
		
		return null;
	}
	
	public interface IJobParamCreator{
		public AbstractJobParam createJobParam(Map<String, Object> params);
	}
}
