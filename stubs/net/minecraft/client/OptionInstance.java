// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.client;

import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

/** One setting: a value from a value set, shown as a slider or a button that cycles the values. */
public final class OptionInstance<T> {
    public static final Enum<Boolean> f_231471_ = new Enum<>(List.of(Boolean.TRUE, Boolean.FALSE));
    private final Component f_231476_;
    private final CaptionBasedToString<T> f_231478_;
    private final ValueSet<T> f_231479_;
    private final Consumer<T> f_231481_;
    T f_231480_;

    public OptionInstance(String caption, TooltipSupplier<T> tooltip, CaptionBasedToString<T> toString,
            ValueSet<T> values, T initialValue, Consumer<T> onValueUpdate) {
        // The tooltip argument is ignored in this stub, so no option shows a tooltip, unlike the
        // game, which keeps it for the widget.
        this.f_231476_ = Component.m_237115_(caption);
        this.f_231478_ = toString;
        this.f_231479_ = values;
        this.f_231481_ = onValueUpdate;
        this.f_231480_ = initialValue;
    }

    public static <T> TooltipSupplier<T> m_231498_() {
        return value -> null;
    }

    public static OptionInstance<Boolean> m_260965_(String caption, TooltipSupplier<Boolean> tooltip,
            CaptionBasedToString<Boolean> toString, boolean initialValue, Consumer<Boolean> onValueUpdate) {
        return new OptionInstance<>(caption, tooltip, toString, f_231471_, initialValue, onValueUpdate);
    }

    public AbstractWidget m_231507_(Options options, int x, int y, int width) {
        return f_231479_.m_213823_(this, x, y, width);
    }

    public void m_231514_(T value) {
        // No value check happens here, while the game validates the new value against the value
        // set and falls back to the initial value when it is invalid.
        if (!Objects.equals(f_231480_, value)) {
            f_231480_ = value;
            f_231481_.accept(value);
        }
    }

    Component caption() {
        return f_231478_.toString(f_231476_, f_231480_);
    }

    @FunctionalInterface
    public interface TooltipSupplier<T> {
        Tooltip apply(T value);
    }

    @FunctionalInterface
    public interface CaptionBasedToString<T> {
        Component toString(Component caption, T value);
    }

    public interface ValueSet<T> {
        AbstractWidget m_213823_(OptionInstance<T> option, int x, int y, int width);
    }

    /** A fixed list of values; its button steps to the next one on each press. */
    public record Enum<T>(List<T> values) implements ValueSet<T> {
        @Override
        public AbstractWidget m_213823_(OptionInstance<T> option, int x, int y, int width) {
            return Button.m_253074_(option.caption(), b -> {
                option.m_231514_(values.get((values.indexOf(option.f_231480_) + 1) % values.size()));
                b.m_93666_(option.caption());
            }).m_252987_(x, y, width, 20).m_253136_();
        }
    }

    /** Values 0..1 on a slider. */
    public enum UnitDouble implements ValueSet<Double> {
        INSTANCE;

        @Override
        public AbstractWidget m_213823_(OptionInstance<Double> option, int x, int y, int width) {
            return new OptionInstanceSliderButton(option, x, y, width);
        }
    }

    /** A slider: a click sets the value from where along the bar it lands. */
    static final class OptionInstanceSliderButton extends AbstractWidget {
        private final OptionInstance<Double> option;

        OptionInstanceSliderButton(OptionInstance<Double> option, int x, int y, int width) {
            super(x, y, width, 20, option.caption());
            this.option = option;
        }

        @Override
        public void m_5716_(double mouseX, double mouseY) {
            // Only a click moves this slider, while the game's slider also follows mouse drags and
            // the arrow keys.
            double v = (mouseX - (m_252754_() + 4)) / (f_93618_ - 8);
            option.m_231514_(Math.max(0.0, Math.min(1.0, v)));
            m_93666_(option.caption());
        }

        @Override
        protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            super.m_87963_(graphics, mouseX, mouseY, partialTick);
            int hx = m_252754_() + (int) (option.f_231480_ * (f_93618_ - 8));
            graphics.m_280509_(hx, m_252907_() + f_93619_ - 4, hx + 8, m_252907_() + f_93619_ - 1, 0xFFE0E0E0);
        }
    }
}
