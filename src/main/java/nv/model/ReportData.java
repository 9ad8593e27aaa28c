/*
 * Upload payload whose datas list holds report items. The three-argument constructor builds a list
 * with exactly one item; the no-argument constructor leaves datas null.
 */
package nv.model;

import java.util.ArrayList;
import java.util.List;

public class ReportData<T> {

    public static class ReportItem<T> {

        public String cId;
        public String uId;
        public long t;
        public T ct;

        public void setCId(String cId) {
            this.cId = cId;
        }

        public void setUId(String uId) {
            this.uId = uId;
        }

        public void setT(long t) {
            this.t = t;
        }

        public void setCt(T ct) {
            this.ct = ct;
        }
    }

    public List<ReportItem<T>> datas;

    public ReportData() {

    }

    public ReportData(String cId, String uId, T content) {
        ReportItem<T> item = new ReportItem<>();
        item.setCId(cId);
        item.setUId(uId);
        // t is set to the creation time in milliseconds since the epoch, not to a value the caller
        // passes in.
        item.setT(System.currentTimeMillis());
        item.setCt(content);

        this.datas = new ArrayList<>(1);
        this.datas.add(item);
    }

}
