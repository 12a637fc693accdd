// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.client.gui.components.events;

public abstract class AbstractContainerEventHandler implements ContainerEventHandler {
    private GuiEventListener f_94653_;
    private boolean focused;

    @Override
    public GuiEventListener m_7222_() { return f_94653_; }

    @Override
    public void m_7522_(GuiEventListener listener) {
        if (f_94653_ != null && f_94653_ != listener) f_94653_.m_93692_(false);
        if (listener != null) listener.m_93692_(true);
        f_94653_ = listener;
    }

    @Override
    public void m_93692_(boolean focused) { this.focused = focused; }
}
