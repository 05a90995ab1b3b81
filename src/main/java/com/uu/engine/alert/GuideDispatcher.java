/*
 * Holds one route and a shared list of active RoutingStep tasks, and drives those tasks on each
 * position update. Tasks come from the extras of the route's Layout blocks: update finds the block
 * that matches the current progress, adds that block's tasks and the tasks of the blocks listed in
 * its cells, and records each added block index in appliedIndices so no block is added twice. When
 * the stored offset moves forward, stopped tasks are reset and dropped, and older indices are
 * pruned. On every update each task is then started, ticked or stopped according to its bounds.
 * loadRoute must run before update has any effect, and the activeTasks list is the lock that
 * guards the task list, the indices and the route reset.
 */
package com.uu.engine.alert;

import com.uu.engine.routing.base.RoutingStep;
import com.uu.engine.model.Layout;
import com.uu.engine.model.MapMarker;
import com.uu.engine.model.RouteResult;

import java.util.ArrayList;
import java.util.Iterator;

final class GuideDispatcher {
    private static final GuideDispatcher INSTANCE = new GuideDispatcher();
    /**
     * Indices of alternatives whose extras are already in activeTasks; checked before every addAll
     * so a block's tasks are added at most once while its index stays here.
     */
    private ArrayList appliedIndices;
    /**
     * Also the monitor used by applySegment, update and reset, so the task list and appliedIndices
     * are always changed together.
     */
    private ArrayList activeTasks = new ArrayList();
    private RouteResult route = null;
    /**
     * False until the first update that finds a block; reset clears it so the next route starts
     * with a plain apply.
     */
    private boolean started;
    /**
     * Set by requestRefresh or when the offset advances; consumed by the next update, which
     * rescans earlier blocks for cell references.
     */
    private boolean needsRefresh;

    private GuideDispatcher() {
        this.appliedIndices = new ArrayList();
    }

    public static GuideDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Adds the block's own tasks under its row index, then the tasks of each alternative index
     * listed in its cells. The first out-of-range cell index stops the cell scan, leaving later
     * cells unapplied. It does nothing if no route is loaded.
     */
    private void applySegment(Layout block) {
        synchronized (this.activeTasks) {
            if (block != null && this.route != null) {
                int groupIdx = block.getRow();
                if (!this.appliedIndices.contains(Integer.valueOf(groupIdx))) {
                    this.activeTasks.addAll(block.getExtras());
                    this.appliedIndices.add(Integer.valueOf(groupIdx));
                }
                ArrayList subGroups = block.getCells();
                if (subGroups != null) {
                    Iterator it = subGroups.iterator();
                    while (it.hasNext()) {
                        int subIdx = ((Integer) it.next()).intValue();
                        if (subIdx < 0 || subIdx >= this.route.getAlternatives().size()) {
                            break;
                        }
                        Layout subBlock = (Layout) this.route.getAlternatives().get(subIdx);
                        if (subBlock != null && !this.appliedIndices.contains(Integer.valueOf(subIdx))) {
                            this.activeTasks.addAll(subBlock.getExtras());
                            this.appliedIndices.add(Integer.valueOf(subIdx));
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs only while a route is loaded and RouteDeviationTracker reports a match. The order is:
     * find the block, advance or apply it, optionally rescan, then drive every task. The route is
     * read once here, but it is checked again inside each lock because reset can clear it
     * concurrently.
     */
    public final void update(MapMarker marker) {
        RouteResult loaded = this.route;
        if (loaded != null && RouteDeviationTracker.getInstance().isMatching()) {
            Layout targetBlock = null;
            int offset = RouteManager.getInstance().getStartOffset();
            int prog = RouteManager.getInstance().getProgress();
            ArrayList groups = loaded.getAlternatives();
            int total = groups.size();
            // Finds the first block, from the stored offset onward, whose width exceeds the
            // progress. For example, with widths 100, 250 and 400, offset 0 and progress 180, the
            // search stops at index 1.
            int searchIdx = offset;
            while (searchIdx < total) {
                targetBlock = (Layout) groups.get(searchIdx);
                if (prog < targetBlock.getWidth()) {
                    break;
                }
                searchIdx++;
            }
            // When no width exceeds the progress, the index is clamped to the last block, and
            // targetBlock already holds that block. An offset at or beyond the end leaves
            // targetBlock null and skips the apply step.
            if (searchIdx == total) {
                searchIdx = total - 1;
            }
            if (targetBlock != null) {
                if (!this.started) {
                    this.started = true;
                    applySegment(targetBlock);
                    RouteManager.getInstance().setStartOffset(searchIdx);
                } else if (searchIdx > offset) {
                    synchronized (this.activeTasks) {
                        // Stopped tasks are reset and removed in place; the index only advances
                        // when nothing was removed, so no element is skipped.
                        int cleanIdx = 0;
                        while (cleanIdx >= 0 && cleanIdx < this.activeTasks.size()) {
                            RoutingStep t = (RoutingStep) this.activeTasks.get(cleanIdx);
                            if (t.isStopped()) {
                                t.reset();
                                this.activeTasks.remove(cleanIdx);
                            } else {
                                cleanIdx++;
                            }
                        }
                        // base is still the previous offset here, so indices up to and including
                        // it are forgotten. A later cell reference to one of them can therefore
                        // add its tasks again.
                        int base = RouteManager.getInstance().getStartOffset();
                        int pruneIdx = 0;
                        while (pruneIdx < this.appliedIndices.size()) {
                            if (((Integer) this.appliedIndices.get(pruneIdx)).intValue() <= base) {
                                this.appliedIndices.remove(pruneIdx);
                            } else {
                                pruneIdx++;
                            }
                        }
                    }
                    applySegment(targetBlock);
                    RouteManager.getInstance().setStartOffset(searchIdx);
                }
                // Any forward move forces the cell rescan below in the same call.
                if (searchIdx - offset > 0) {
                    this.needsRefresh = true;
                }
            }
            if (this.needsRefresh) {
                this.needsRefresh = false;
                synchronized (this.activeTasks) {
                    ArrayList blocks = this.route != null ? this.route.getAlternatives() : null;
                    int blockCount = blocks != null ? blocks.size() : 0;
                    if (blockCount > 0) {
                        // Scans blocks before the newly stored offset and adds tasks for cell
                        // indices that lie past the offset and are not yet applied. An
                        // out-of-range cell index ends the whole scan, not just the current block.
                        int base = RouteManager.getInstance().getStartOffset();
                        int i = 0;
                        outer:
                        while (i < base) {
                            Layout current = (Layout) blocks.get(i);
                            ArrayList subIndices = current.getCells();
                            if (subIndices != null) {
                                Iterator it = subIndices.iterator();
                                while (it.hasNext()) {
                                    int si = ((Integer) it.next()).intValue();
                                    if (si < 0 || si >= blockCount) {
                                        break outer;
                                    }
                                    Layout subBlock = (Layout) blocks.get(si);
                                    if (subBlock != null && si > base && !this.appliedIndices.contains(Integer.valueOf(si))) {
                                        this.activeTasks.addAll(subBlock.getExtras());
                                        this.appliedIndices.add(Integer.valueOf(si));
                                    }
                                }
                            }
                            i++;
                        }
                    }
                }
            }
            // An empty list or a route cleared by a concurrent reset ends the update before any
            // task is touched.
            synchronized (this.activeTasks) {
                if (this.activeTasks.size() == 0) {
                    return;
                }
                if (this.route == null) {
                    return;
                }
                int currentOffset = RouteManager.getInstance().getProgress();
                // Each task gets its remaining value from the current progress. A started task is
                // stopped once it is within the lower bound and ticked otherwise. A task that has
                // not started is started once it is within the upper bound, unless it has already
                // stopped.
                for (Object obj : this.activeTasks) {
                    RoutingStep task = (RoutingStep) obj;
                    int threshold = task.getRemaining(currentOffset);
                    if (task.isStarted()) {
                        if (task.withinLowerBound(marker, threshold)) {
                            task.stop();
                        } else {
                            task.onTick(threshold);
                        }
                    } else if (!task.isStopped() && task.withinUpperBound(marker, threshold)) {
                        task.start(marker, threshold);
                    }
                }
            }
        }
    }

    public final void loadRoute() {
        this.route = RouteCache.getInstance().currentRoute();
    }

    /**
     * Resets each task before clearing the list and the applied indices under the lock, so a
     * concurrent update sees either the full old state or the empty new one.
     */
    public final void reset() {
        synchronized (this.activeTasks) {
            this.route = null;
            this.started = false;
            if (this.activeTasks.size() > 0) {
                int idx = 0;
                while (idx >= 0 && idx < this.activeTasks.size()) {
                    ((RoutingStep) this.activeTasks.get(idx)).reset();
                    idx++;
                }
                this.activeTasks.clear();
            }
            this.appliedIndices.clear();
        }
    }

    public final void requestRefresh() {
        this.needsRefresh = true;
    }
}
