package com.velvizo.compat;

import com.velvizo.compat.mc.GuiGraphicsExtractor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/**
 * A small HUD-element registry: own elements are painted in registration order, and
 * {@code replaceElement} registers replacers for vanilla HUD elements, consulted through
 * {@link #vanillaElementVisible}.
 */
public final class HudElementRegistry {
	@FunctionalInterface
	public interface HudElement {
		void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker delta);
	}

	/** Vanilla HUD-element id → replacer. */
	private static final Map<ResourceLocation, UnaryOperator<HudElement>> VANILLA_REPLACERS = new LinkedHashMap<>();

	/** Elements in paint order, painted by {@link #renderAll}. */
	private static final List<HudElement> ELEMENTS = new ArrayList<>();

	private HudElementRegistry() {
	}

	/** Registers a HUD element, painted after those registered before it. The {@code id} is not used. */
	public static void addLast(ResourceLocation id, HudElement element) {
		// Duplicates are kept, so one element added twice is painted twice.
		ELEMENTS.add(element);
	}

	/** Paints every registered element in order. */
	public static void renderAll(GuiGraphics graphics, float tickDelta) {
		DeltaTracker delta = new DeltaTracker(tickDelta);
		for (HudElement element : ELEMENTS) {
			// Each element receives a fresh extractor around the same graphics.
			element.extractRenderState(new GuiGraphicsExtractor(graphics), delta);
		}
	}

	/** Registers a replacer for a (vanilla) HUD element. */
	public static void replaceElement(ResourceLocation id, UnaryOperator<HudElement> operator) {
		// Chain multiple replacers for one id in registration order.
		VANILLA_REPLACERS.merge(id, operator, (a, b) -> element -> b.apply(a.apply(element)));
	}

	/** Whether the given vanilla HUD element should draw: the replacers are applied to a probe element
	 * that only records being called, and the result is rendered once with no graphics. */
	public static boolean vanillaElementVisible(ResourceLocation id) {
		UnaryOperator<HudElement> op = VANILLA_REPLACERS.get(id);
		// Elements with no replacer are always visible.
		if (op == null) return true;
		boolean[] called = {false};
		HudElement probe = (graphics, delta) -> called[0] = true;
		// Graphics are null during this probe, so replacers must not draw here. The element is
		// visible only if the chain still calls the wrapped element.
		op.apply(probe).extractRenderState(null, new DeltaTracker(0F));
		return called[0];
	}
}
