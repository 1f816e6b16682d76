/*
 * Decides whether a new or edited activity overlaps in time with a private activity already held
 * by a list adapter. One eagerly created instance is reached through getInstance. setAdapter must
 * be called before hasConflict can find anything; until then, and for a null activity, every check
 * returns false.
 */
package com.torbeno.android.hotshop.ui.activity.help;

import com.torbeno.android.hotshop.commons.aenum.EActivityType;
import com.torbeno.android.hotshop.domain.vo.ActivityVO;
import com.torbeno.android.hotshop.ui.adapter.ActivityListAdapter;

public final class ActivityConflictHelper {

    /**
     * Shared by all users of the singleton; whichever adapter was set last is the one checked.
     */
    private ActivityListAdapter activityProvider;

    public final void setAdapter(ActivityListAdapter provider) {
        this.activityProvider = provider;
    }

    private static ActivityConflictHelper instance = new ActivityConflictHelper();

    public static ActivityConflictHelper getInstance() {
        return instance;
    }

    // 私有活动冲突检查
    public final boolean hasConflict(ActivityVO newAVO) {
        if ( newAVO == null ) {
            return false;
        }
        if ( activityProvider == null || activityProvider.getItems() == null ) {
            return false;
        }
        for ( ActivityVO origin : activityProvider.getItems() ) {
            // Only entries whose type string equals PRIVATE are compared, so other types never
            // conflict.
            if ( !origin.getType().equals(EActivityType.PRIVATE.toString()) ) {
                continue;
            }
            // Skips the entry with the same id, so an activity being re-saved is not compared with
            // itself.
            if (origin.getId().equals(newAVO.getId())) {
                continue;
            }
            // A conflict exists when the new start or end time falls inside an existing private
            // activity's range, or the new range encloses it, with both ends inclusive.
            if(((newAVO.getStartTime() >= origin.getStartTime() && newAVO.getStartTime() <= origin.getEndTime())
                || (newAVO.getEndTime() >= origin.getStartTime() && newAVO.getEndTime() <= origin.getEndTime())
                || (newAVO.getStartTime() <= origin.getStartTime() && newAVO.getEndTime() >= origin.getEndTime()))){
                // For example, an existing range 10..20 and a new range 20..30 conflict because
                // the shared end point counts, while 21..30 does not.
                return true;
            }
        }
        return false;
    }
}
