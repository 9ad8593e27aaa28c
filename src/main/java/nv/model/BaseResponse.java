/*
 * Generic response envelope; ReportManager treats errCode 0 as success and otherwise logs errCode
 * and errMsg.
 */
package nv.model;

public class BaseResponse<T> {

    public int errCode;
    public String errMsg;
    public T data;

    public T getData() {
        return this.data;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

}
