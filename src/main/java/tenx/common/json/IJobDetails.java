/*
 * Getters for the identifiers and names of a job, its instance and its group.
 */
package tenx.common.json;

public interface IJobDetails {

	public String getInstanceId();

	public String getJobId();

	public String getJobName();

	public String getGroupId();

	public String getGroupName();
}
