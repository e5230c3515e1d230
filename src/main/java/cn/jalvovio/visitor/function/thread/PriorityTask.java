/*
 * Orders tasks by priority in reverse, so a higher number compares as smaller: 5 against 3 gives
 * -1. A PriorityBlockingQueue therefore hands out higher priorities first. The default priority is
 * 100.
 */
package cn.jalvovio.visitor.function.thread;

/**
 *         * @describe 基础的可执行的对象单元
 */

public abstract class PriorityTask implements Runnable,Comparable {

    protected int priority = 100;


    public int comparePriority(PriorityTask otherTask) {
        if (this.priority < otherTask.priority) {
            return 1;
        } else if (this.priority > otherTask.priority) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public int compareTo(Object another) {
        return this.comparePriority((PriorityTask) another);
    }
}
