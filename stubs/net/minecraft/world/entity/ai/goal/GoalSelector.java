// Stand-in for a goal selector: runs the usable goals by priority, one goal per control flag.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();
    private final Map<Goal.Flag, Entry> lockedFlags = new EnumMap<>(Goal.Flag.class);

    public void addGoal(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
    }

    public void removeAllGoals(Predicate<Goal> filter) {
        for (Entry entry : new ArrayList<>(goals)) {
            if (filter.test(entry.goal)) {
                if (entry.running) {
                    stop(entry);
                }
                goals.remove(entry);
            }
        }
    }

    public void tick() {
        for (Entry entry : new ArrayList<>(goals)) {
            if (entry.running && !entry.goal.canContinueToUse()) {
                stop(entry);
            }
        }
        List<Entry> byPriority = new ArrayList<>(goals);
        byPriority.sort((a, b) -> Integer.compare(a.priority, b.priority));
        for (Entry entry : byPriority) {
            if (entry.running || !goals.contains(entry) || !canTakeFlags(entry) || !entry.goal.canUse()) {
                continue;
            }
            for (Goal.Flag flag : entry.goal.getFlags()) {
                Entry holder = lockedFlags.get(flag);
                if (holder != null && holder.running) {
                    stop(holder);
                }
                lockedFlags.put(flag, entry);
            }
            entry.running = true;
            entry.goal.start();
        }
        for (Entry entry : new ArrayList<>(goals)) {
            // requiresUpdateEveryTick is never read here, while the game uses it to choose which
            // running goals tick on its in-between ticks.
            if (entry.running) {
                entry.goal.tick();
            }
        }
    }

    private boolean canTakeFlags(Entry entry) {
        for (Goal.Flag flag : entry.goal.getFlags()) {
            Entry holder = lockedFlags.get(flag);
            if (holder != null && holder.running
                    && (!holder.goal.isInterruptable() || holder.priority <= entry.priority)) {
                return false;
            }
        }
        return true;
    }

    private void stop(Entry entry) {
        entry.running = false;
        entry.goal.stop();
        lockedFlags.values().removeIf(holder -> holder == entry);
    }

    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}
