/*
 * Holds one configuration value of type T alongside an integer configVersion.
 */
package nv.model;

public class ConfigParam<T> {

    public int configVersion;
    public T paramValue;

    public T getParamValue() {
        return paramValue;
    }
}
