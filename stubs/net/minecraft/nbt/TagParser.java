// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.network.chat.Component;

/** Reads SNBT text, e.g. {@code {Item:{id:"minecraft:bone",Count:1b}}}. */
public class TagParser {
    /**
     * With no suffix this pattern needs no dot, so text such as 007 or 1e5 becomes a double here,
     * while the game keeps it as a string.
     */
    private static final Pattern DOUBLE = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?d?", Pattern.CASE_INSENSITIVE);
    private static final Pattern FLOAT = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?f", Pattern.CASE_INSENSITIVE);
    private static final Pattern INT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)");
    private static final Pattern SUFFIXED = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)[bslBSL]");
    private final StringReader reader;

    public TagParser(StringReader reader) {
        this.reader = reader;
    }

    /** readStruct */
    public CompoundTag m_129373_() throws CommandSyntaxException {
        expect('{');
        CompoundTag tag = new CompoundTag();
        skipWhitespace();
        while (reader.canRead() && reader.peek() != '}') {
            String key = readString();
            if (key.isEmpty()) throw error("Expected key");
            expect(':');
            tag.m_128365_(key, readValue());
            if (!hasElementSeparator()) break;
        }
        expect('}');
        return tag;
    }

    private Tag readValue() throws CommandSyntaxException {
        skipWhitespace();
        if (!reader.canRead()) throw error("Expected value");
        char c = reader.peek();
        if (c == '{') return m_129373_();
        if (c == '[') return readList();
        if (c == '"' || c == '\'') return StringTag.m_129297_(readString());
        String s = readString();
        if (s.isEmpty()) throw error("Expected value");
        return typed(s);
    }

    private Tag typed(String s) {
        try {
            if (SUFFIXED.matcher(s).matches()) {
                String n = s.substring(0, s.length() - 1);
                return switch (Character.toLowerCase(s.charAt(s.length() - 1))) {
                    case 'b' -> ByteTag.m_128266_(Byte.parseByte(n));
                    case 's' -> ShortTag.m_129258_(Short.parseShort(n));
                    default -> LongTag.m_128882_(Long.parseLong(n));
                };
            }
            if (INT.matcher(s).matches()) return IntTag.m_128679_(Integer.parseInt(s));
            if (FLOAT.matcher(s).matches()) return FloatTag.m_128566_(Float.parseFloat(s.substring(0, s.length() - 1)));
            if (DOUBLE.matcher(s).matches())
                return DoubleTag.m_128500_(Double.parseDouble(s.endsWith("d") || s.endsWith("D") ? s.substring(0, s.length() - 1) : s));
        } catch (NumberFormatException ignored) {
            // out of range: kept as text, as the game does
        }
        if (s.equalsIgnoreCase("true")) return ByteTag.m_128273_(true);
        if (s.equalsIgnoreCase("false")) return ByteTag.m_128273_(false);
        return StringTag.m_129297_(s);
    }

    private Tag readList() throws CommandSyntaxException {
        expect('[');
        boolean intArray = false;
        // Only the int-array prefix is known here; the game also reads [B; byte arrays and [L;
        // long arrays.
        if (reader.getRemaining().startsWith("I;")) {
            reader.skip();
            reader.skip();
            intArray = true;
        }
        List<Tag> values = new ArrayList<>();
        skipWhitespace();
        while (reader.canRead() && reader.peek() != ']') {
            values.add(readValue());
            if (!hasElementSeparator()) break;
        }
        expect(']');
        if (intArray) {
            int[] a = new int[values.size()];
            for (int i = 0; i < a.length; i++) {
                if (!(values.get(i) instanceof IntTag t)) throw error("Int array holds a non-int");
                a[i] = t.m_7047_();
            }
            return new IntArrayTag(a);
        }
        ListTag list = new ListTag();
        try {
            list.addAll(values);
        } catch (UnsupportedOperationException e) {
            throw error("Mixed list element types");
        }
        return list;
    }

    private String readString() throws CommandSyntaxException {
        skipWhitespace();
        if (!reader.canRead()) return "";
        char quote = reader.peek();
        if (quote != '"' && quote != '\'') return reader.readUnquotedString();
        reader.skip();
        StringBuilder b = new StringBuilder();
        while (reader.canRead()) {
            char c = reader.peek();
            reader.skip();
            if (c == quote) return b.toString();
            // Any character may follow a backslash here; the game's reader accepts only the quote
            // or a backslash after it and throws on anything else.
            if (c == '\\' && reader.canRead()) {
                c = reader.peek();
                reader.skip();
            }
            b.append(c);
        }
        throw error("Unclosed quoted string");
    }

    private boolean hasElementSeparator() {
        skipWhitespace();
        if (reader.canRead() && reader.peek() == ',') {
            reader.skip();
            skipWhitespace();
            return true;
        }
        return false;
    }

    private void expect(char c) throws CommandSyntaxException {
        skipWhitespace();
        if (!reader.canRead() || reader.peek() != c) throw error("Expected '" + c + "'");
        reader.skip();
    }

    private void skipWhitespace() {
        while (reader.canRead() && Character.isWhitespace(reader.peek())) reader.skip();
    }

    private CommandSyntaxException error(String message) {
        return new SimpleCommandExceptionType(Component.m_237113_(message)).createWithContext(reader);
    }
}
