/*
 * Application subclass holding process-wide state: a test type number and a tab content string,
 * reset at process start, plus two public free-limit constants.
 */
package license.questions.model;

import android.app.Application;
import android.content.Context;

public class CommonInfoApp extends Application {
    private int intTestType;
    private String strTabContent;

    public int getTestType() {
        return intTestType;
    }
    public void setTestType(int intTestType) {
        this.intTestType = intTestType;
    }
    public String getTabContent() {
        return strTabContent;
    }
    public void setTabContent(String strTabContent) {
        this.strTabContent = strTabContent;
    }

    final public static String FREE_LIMIT = "1";
    final public static String FREE_LIMIT_UNIT = "years";

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs once per process, so readers see type 0 and empty content until something sets
        // them.
        setTestType(0);
        setTabContent("");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
