/*
 * Keeps static registries of live activities so the app can finish them in bulk. addActivity wraps
 * an activity and its simple class name in a StackActivity and appends it to mListOfStackActivity,
 * and removeActivity drops entries by identity. exitToReLogin finishes every registered activity
 * except those whose simple class name is "LoginActivity". canExit reports whether such an
 * activity is registered, and exitApp finishes and removes every entry. These methods never touch
 * the other three public lists; callers fill and drain them directly.
 */
package com.syvano.delivery.ctoc.util;

import android.app.Activity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PublicWay {
    /**
     * Pairs an activity with the simple class name it had when it was registered.
     */
    public static class StackActivity {
        private Activity sActivity;

        private String sActivityName;

        public Activity getActivity() {
            return sActivity;
        }

        public void setActivity(Activity sActivity) {
            this.sActivity = sActivity;
        }

        public String getActivityName() {
            return sActivityName;
        }

        public void setActivityName(String sActivityName) {
            this.sActivityName = sActivityName;
        }
    }

    /**
     * Compared with getSimpleName(), so a class with this simple name in any package counts as the
     * login screen.
     */
    private static final String LoginActivitySimpleName="LoginActivity";

    /** <p>用于存放项目中所有的需要finish的activity</p> */
    public static List<StackActivity> mListOfStackActivity = new LinkedList<PublicWay.StackActivity>();

    public static List<Activity> detailActivity = new LinkedList<Activity>();
    /** 扫码动态码Activity集合 */
    public static List<Activity> ScanList = new LinkedList<Activity>();
    /** 存放根据不同程序将退出程序时需要finish的activity */
    public static List<Activity> exitActivity = new LinkedList<Activity>();

    /**
     * Duplicates are not checked: registering the same activity twice makes two entries, and
     * removeActivity later removes both.
     */
    public static void addActivity(Activity mActivity){
        StackActivity mStackActivity=new StackActivity();
        mStackActivity.setActivityName(mActivity.getClass().getSimpleName());
        mStackActivity.setActivity(mActivity);
        mListOfStackActivity.add(mStackActivity);
    }

    /**
     * Only the entries of this very activity are removed; other live instances of its class stay.
     */
    public static void removeActivity(Activity mActivity) {
        // Removing through the iterator lets the list change during the walk; calling list.remove
        // inside a for-each would throw ConcurrentModificationException.
        for (Iterator<StackActivity> iterator = mListOfStackActivity.iterator(); iterator.hasNext(); ) {
            StackActivity mStackActivity = iterator.next();
            if(mStackActivity.getActivity() == mActivity){
                iterator.remove();
            }
        }
    }

    public static void exitToReLogin() {
        for (Iterator<StackActivity> iterator = mListOfStackActivity.iterator(); iterator.hasNext(); ) {
            StackActivity mStackActivity = iterator.next();
            Activity mActivity=mStackActivity.getActivity();
            // The name is read from the live activity, not from the stored sActivityName.
            String name = mActivity.getClass().getSimpleName();
            LogUtil.d("name="+name+",activity="+mActivity);
            if (!LoginActivitySimpleName.equals(name)) {
                // Only non-login entries are finished and removed, so login activities stay
                // registered after this call.
                mActivity.finish();
                iterator.remove();
            }
        }
    }

    /**
     * The loop does not stop at the first match. It returns true if at least one registered
     * activity is a LoginActivity, and false on an empty list.
     */
    public static boolean canExit() {
        boolean canExit=false;
        for (StackActivity mStackActivity:mListOfStackActivity) {
            Activity activity = mStackActivity.getActivity();
            String name = activity.getClass().getSimpleName();
            LogUtil.d("name="+name+",activity="+activity);
            if (LoginActivitySimpleName.equals(name)) {
                canExit=true;
            }
        }
        return canExit;
    }

    /**
     * Finishes every entry, whatever its class, and leaves the list empty.
     */
    public static void exitApp(){
        for (Iterator<StackActivity> iterator = mListOfStackActivity.iterator(); iterator.hasNext(); ) {
            StackActivity mStackActivity = iterator.next();
            Activity mActivity=mStackActivity.getActivity();
            mActivity.finish();
            iterator.remove();
        }
    }
}
