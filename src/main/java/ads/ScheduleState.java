package ads;

/**
 * The schedule state determines whether the schedule is enabled.
 */
public enum ScheduleState {
    /**
     * Ordinals follow declaration order: FROM_DASHBOARD 0, OFF 1, ON 2.
     */
    FROM_DASHBOARD,
    OFF,
    ON
}
