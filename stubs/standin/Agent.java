// Stand-in host (loads the mod as Forge would), not part of the mod: see stubs/README.md.
package standin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * {@code -javaagent}: boots Mixin and passes every class of the game, the mod and the shim through
 * the Mixin transformer before the JVM defines it.
 */
public final class Agent implements ClassFileTransformer {
    private final IMixinTransformer mixin;

    private Agent(IMixinTransformer mixin) { this.mixin = mixin; }

    public static void premain(String args, Instrumentation inst) {
        inst.addTransformer(new Agent(MixinHost.boot()));
    }

    /** Classes of the game, the mod (not its mixin package) and the shim; internal names. */
    static boolean mixable(String name) {
        return name.startsWith("net/minecraft/") || name.startsWith("net/minecraftforge/")
                || name.startsWith("com/mojang/") || name.startsWith("net/fabricmc/")
                || name.startsWith("com/velvizo/") && !name.startsWith("com/velvizo/mixin/");
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain pd, byte[] bytes) {
        if (name == null || redefined != null || !mixable(name)) return null;
        String dotted = name.replace('/', '.');
        try {
            byte[] out = mixin.transformClassBytes(dotted, dotted, bytes);
            return out == bytes ? null : out;
        } catch (Throwable t) {
            // The JVM would swallow this and define the class without its mixins: stop instead.
            System.err.println("[mixin] cannot transform " + dotted);
            t.printStackTrace();
            System.err.flush();
            Runtime.getRuntime().halt(70);
            return null;
        }
    }
}
