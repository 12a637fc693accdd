// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** The Options page: a button to the Music &amp; Sounds page and Done. */
public class OptionsScreen extends Screen {
    private final Screen f_96237_;
    private final Options f_96238_;

    public OptionsScreen(Screen lastScreen, Options options) {
        super(Component.m_237115_("options.title"));
        this.f_96237_ = lastScreen;
        this.f_96238_ = options;
    }

    @Override
    protected void m_7856_() {
        // Only the Music & Sounds and Done buttons are added here, while the game's Options page
        // also has field of view, video, controls, language and other buttons.
        m_142416_(Button.m_253074_(Component.m_237115_("options.sounds"),
                b -> f_96541_.m_91152_(new SoundOptionsScreen(this, f_96238_)))
                .m_252987_(f_96543_ / 2 - 155, f_96544_ / 6 + 48 - 6, 150, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), b -> m_7379_())
                .m_252987_(f_96543_ / 2 - 100, f_96544_ / 6 + 168, 200, 20).m_253136_());
    }

    @Override
    public void m_7861_() {
        f_96238_.m_92169_();
    }

    @Override
    public void m_7379_() {
        f_96541_.m_91152_(f_96237_);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 15, 0xFFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
