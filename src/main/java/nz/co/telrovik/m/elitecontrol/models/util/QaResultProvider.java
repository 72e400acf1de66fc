/*
 * Holds one shared QaResult, starting with a default instance, so getQaResult never returns null
 * unless setQaResult is given null.
 */
package nz.co.telrovik.m.elitecontrol.models.util;

import nz.co.telrovik.m.elitecontrol.models.QaResult;

public class QaResultProvider {
    private QaResult qaResult = new QaResult();

    public QaResult getQaResult() {
        return qaResult;
    }

    public void setQaResult(QaResult qaResult) {
        this.qaResult = qaResult;
    }
}
