// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.server.packs.repository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The packs its sources offer, and the selected ones in order (bottom first; TOP packs stay
 * above the others).
 */
public class PackRepository {
    private final Set<RepositorySource> sources = new LinkedHashSet<>();
    private Map<String, Pack> available = new LinkedHashMap<>();
    private List<Pack> selected = new ArrayList<>();

    public PackRepository(RepositorySource... sources) {
        this.sources.addAll(Arrays.asList(sources));
    }

    /** Forge: adds a source, asked at the next reload. */
    public synchronized void addPackFinder(RepositorySource source) {
        sources.add(source);
    }

    /** reload: asks the sources again and keeps the selection that still exists. */
    public void m_10506_() {
        List<String> keep = new ArrayList<>(m_10523_());
        Map<String, Pack> found = new LinkedHashMap<>();
        for (RepositorySource s : sources) s.m_7686_(p -> found.put(p.m_10446_(), p));
        available = found;
        m_10509_(keep);
    }

    /** setSelected */
    public void m_10509_(Collection<String> ids) {
        List<Pack> out = new ArrayList<>();
        for (String id : ids) {
            Pack p = available.get(id);
            if (p != null && !out.contains(p)) out.add(p);
        }
        for (Pack p : available.values()) if (p.m_10449_() && !out.contains(p)) out.add(p);
        selected = order(out);
    }

    private static List<Pack> order(List<Pack> packs) {
        List<Pack> out = new ArrayList<>();
        for (Pack p : packs) if (p.m_10451_() == Pack.Position.BOTTOM) out.add(p);
        for (Pack p : packs) if (p.m_10451_() == Pack.Position.TOP) out.add(p);
        return out;
    }

    /** getAvailableIds */
    public Collection<String> m_10514_() { return available.keySet(); }

    /** getSelectedIds */
    public Collection<String> m_10523_() { return selected.stream().map(Pack::m_10446_).toList(); }

    /** getSelectedPacks */
    public Collection<Pack> m_10524_() { return List.copyOf(selected); }

    /** isAvailable */
    public boolean m_10515_(String id) { return available.containsKey(id); }

    /** addPack: selects an available pack; false when unknown or already selected. */
    public boolean m_275855_(String id) {
        Pack p = available.get(id);
        if (p == null || selected.contains(p)) return false;
        List<Pack> out = new ArrayList<>(selected);
        out.add(p);
        selected = order(out);
        return true;
    }

    /** removePack: false when it was not selected (or is required). */
    public boolean m_275853_(String id) {
        Pack p = available.get(id);
        if (p == null || p.m_10449_() || !selected.contains(p)) return false;
        List<Pack> out = new ArrayList<>(selected);
        out.remove(p);
        selected = out;
        return true;
    }
}
