/*
 * Request body with one public field, byAppId, which this class never assigns.
 */
package nv.model;

public class AppIdRequest {

    public String byAppId;

    public AppIdRequest() {

    }

    public String getByAppId() {
        return byAppId;
    }
    
}
