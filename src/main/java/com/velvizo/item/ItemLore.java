/*
 * Turns an item stack into display data for vanilla and VelviZo items: grants builds an ordered
 * list of label/value stat pairs, and description picks one flavour-text string. Both are chains
 * of early returns where the first matching check wins, so moving a branch changes which text or
 * stats an item gets. The checks combine predicates from VelviZoItems with exact, substring or
 * suffix tests on the item's registry path, plus an equip-slot test for armour. Items matching
 * nothing get an empty stat list and a generic fallback text.
 */
package com.velvizo.item;

import com.velvizo.compat.mc.Equippable;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;

/**
 * Display data for vanilla items as well as ours: the flavour text and the
 * stats each item grants.
 */
public final class ItemLore {

    /**
     * Holds only static lookups, so it is never instantiated.
     */
    private ItemLore() {}

    /** One stat line: a label (e.g. {@code "Phys. Defense"}) and its value. */
    public record Stat(String key, String value) {}

    /** Buffs an item grants. Ordered; empty if it grants none. */
    public static List<Stat> grants(ItemStack s) {
        // Each branch returns at once, so a stack matching several checks gets only the first
        // list; the order of the branches below is therefore part of the rules.
        if (VelviZoItems.isEstus(s)) {
            return List.of(new Stat("Restores HP", "40%"),
                           new Stat("Charges", "rest to refill"));
        }
        if (VelviZoItems.isGoldPineResin(s)) {
            return List.of(new Stat("Weapon Coat", "Lightning"),
                           new Stat("Duration", "60s"));
        }
        // Golden draughts first, so the generic food branch below doesn't catch them.
        if (VelviZoItems.isGoldenMelon(s)) {
            // The melon is the only list with an Attack entry; testing it before isFood keeps it
            // from the stamina-only list, since isFood accepts the melon explicitly.
            return List.of(new Stat("Phys. Defense", "+50%"), new Stat("HP Regen", "slow"),
                           new Stat("Stamina Regen", "+100%"), new Stat("Attack", "+40%"),
                           new Stat("Duration", "25s"));
        }
        if (VelviZoItems.isGoldenCarrot(s)) {
            return List.of(new Stat("Phys. Defense", "+50%"), new Stat("HP Regen", "slow"),
                           new Stat("Stamina Regen", "+100%"), new Stat("Duration", "60s"));
        }
        // Rotten items come before the meat checks because isMeat also matches rotten_flesh, which
        // would otherwise get the 60s defense list.
        if (VelviZoItems.isRottenFood(s)) {
            return List.of(new Stat("HP Regen", "weak"), new Stat("Duration", "8s"));
        }
        // Raw meat is caught here before isFood: beef passes both isRawMeat and isMeat, and this
        // branch gives it the 24s list instead of the cooked-meat one.
        if (VelviZoItems.isRawMeat(s)) {
            return List.of(new Stat("HP Regen", "slow"), new Stat("Duration", "24s"));
        }
        // Meat and other food grant different buffs.
        if (VelviZoItems.isFood(s)) {
            // Reached only by food that is neither golden, rotten nor raw, so a meat match here
            // means cooked meat or fish, e.g. cooked_beef contains "beef".
            if (VelviZoItems.isMeat(s)) {
                return List.of(new Stat("Phys. Defense", "+50%"), new Stat("HP Regen", "slow"),
                               new Stat("Duration", "60s"));
            }
            // Every other stack that isFood accepts, such as bread, gets the stamina list.
            return List.of(new Stat("Stamina Regen", "+100%"), new Stat("Duration", "40s"));
        }
        // Anything matched by none of the checks gets an immutable empty list, never null.
        return List.of();
    }

    /** Flavour text for an item; empty for an empty stack. */
    public static String description(ItemStack s) {
        // The empty check comes first, so no registry lookup or predicate runs on an empty stack.
        if (s.m_41619_()) return "";
        // The id is the path of the item's registry key without its namespace, e.g.
        // "diamond_sword"; the string tests below all work on it.
        String id = path(s);

        // The wither blade is an ordinary item made special only by a stack tag, so it must be
        // tested before the id-based weapon branches, which would otherwise give it the generic
        // text of its base item.
        if (VelviZoItems.isWitherBlade(s)) {
            return "A black blade from the great wither knights. Clumsy hands gain little from it, but in a skilled grip it grows ever deadlier.";
        }
        // Rings are told apart by comparing the stack's item with the fields set at registration;
        // a ring not listed here falls through to the checks below.
        if (VelviZoItems.isRing(s)) {
            if (s.m_41720_() == VelviZoItems.GRAVEL_RING) {
                return "A heavy band of fused gravel and old iron. Its bearer stood his ground so long that he turned to stone.\n\nGreatly increases maximum equip load — enough to bear the heaviest plate.";
            }
            if (s.m_41720_() == VelviZoItems.VIGOR_RING) {
                return "A warm little ring that seems to breathe against the skin. Some small living thing was bound within it long ago.\n\nIncreases maximum HP.";
            }
            if (s.m_41720_() == VelviZoItems.IRONSKIN_RING) {
                return "A band of cold iron, quenched in a forge that never died. It lends a thin skin of metal to the one who wears it.\n\nIncreases physical defense.";
            }
            if (s.m_41720_() == VelviZoItems.SOULSTRIDE_RING) {
                return "A plain band of charred iron, worn smooth by long roads through the black sands. Its bearer treads soul sand as though it were solid stone.\n\nIgnore the slowing pull of soul sand, and quicken your stride.";
            }
            if (s.m_41720_() == VelviZoItems.TIDAL_RING) {
                return "A cold ring set with a bead of deep water that never dries. The drowned dark holds no fear for its wearer, for breath comes easy beneath the waves.\n\nBreathe far longer underwater, and swim with a current's grace.";
            }
            if (s.m_41720_() == VelviZoItems.CAT_RING) {
                return "A silver band engraved with a curled sleeping cat. Its wearer lands the way cats do — quietly, and on their feet.\n\nFall much farther before taking harm, and land far softer beyond that.";
            }
            if (s.m_41720_() == VelviZoItems.SILVER_SERPENT_RING) {
                return "A pale silver band wrought as a serpent swallowing its own tail. The serpent is a covetous beast, and it makes its bearer one too.\n\nSlain foes yield half again as many souls.";
            }
            if (s.m_41720_() == VelviZoItems.CHAMPION_RING) {
                return "A plain gold band given to those who proved themselves in the old trials. It still carries a measure of the strength and skill its first bearer earned.\n\nIncreases Strength and Dexterity.";
            }
        }
        if (VelviZoItems.isSoapstone(s)) {
            return "A soft orange stone that never wears down, warm as a remembered hearth. Whatever is carved with it glows gently upon the ground for other travellers to find.\n\nUse from a quick slot to carve a message where you stand. Never depletes.";
        }
        if (VelviZoItems.isEstus(s)) {
            return "A flask of warm Estus drawn from the bonfire flame. Drink to heal, and rest at a bonfire to fill it again.";
        }
        if (VelviZoItems.isGoldPineResin(s)) {
            return "Golden resin from the pines of a drowned age. Coat your weapon and its edge crackles with lightning for a time.";
        }
        if (VelviZoItems.isBone(s)) {
            return "A pilgrim's bone, carved with a homeward rune and faintly warm to the touch. The lost have always clutched such things, longing for the warmth of a flame they fear they may never reach again.\n\nSet to a quick slot and used, returns you to the last bonfire you rested at. Consumed on use.";
        }
        if (VelviZoItems.isFlower(s)) {
            return "A humble bloom that has drunk deep of a bonfire's warmth, and holds its scent long after it is plucked — a small comfort to those who have walked too far into the dark.\n\nCrush it from a quick slot to sense the way to the nearest bonfire, through stone and dark alike.";
        }
        // Golden melon and carrot come before the food branches, since otherwise they would reach
        // them and get the generic food text.
        if (VelviZoItems.isGoldenMelon(s)) {
            return "A melon slice laced with gold, saved for the worst of moments. It bolsters body, breath, and strength at once, if only briefly.";
        }
        if (VelviZoItems.isGoldenCarrot(s)) {
            return "A carrot candied in gold. Eating it hardens the body, steadies the breath, and slowly closes wounds.";
        }
        // Exact ids are checked before the generic food branches so these items keep their own
        // text, e.g. bread would otherwise get the plain food line.
        if (id.equals("enchanted_golden_apple")) {
            return "An apple of true gold and old magic. One bite restores strength long thought spent.";
        }
        if (id.equals("golden_apple")) {
            return "An apple wrapped in gold leaf, touched by something divine. It gives a tired body its second wind.";
        }
        if (id.equals("bread")) {
            return "Coarse bread, the food of soldiers on the long road. It heals no wounds, but a full belly returns your wind.";
        }
        if (id.equals("ender_pearl")) {
            return "A smooth pearl torn from the writhing dark. Throw it and you are pulled to where it lands.";
        }

        // Same order as in grants: rotten before raw before cooked, because rotten_flesh and raw
        // ids like beef also satisfy isMeat.
        if (VelviZoItems.isRottenFood(s)) {
            return "Flesh long past its time. It settles poorly, and the body knows what it was given.";
        }
        if (VelviZoItems.isRawMeat(s)) {
            return "Meat taken raw from the beast. It mends a little, but a fire would make a meal of it.";
        }
        if (VelviZoItems.isMeat(s)) {
            return "Honest meat, seared over a fire. A full belly hardens the body and slowly heals torn flesh.";
        }
        if (VelviZoItems.isFood(s)) {
            return "Simple food from field and farm. It does little for an open wound, but it steadies the breath.";
        }

        // From here on ids are matched by substring or suffix, so order decides ties; arrow and
        // shield come before the weapon names.
        if (id.contains("arrow")) {
            return "A fletched arrow waiting on the string. One alone is a splinter. Loosed by the dozen, a storm.";
        }
        if (id.contains("shield")) {
            return "A wall the warrior carries. Raise it and the heaviest blow becomes mere weight on the arm, until the arm tires.";
        }

        if (id.contains("sword")) {
            return "A straight sword, the measure of every warrior. Balanced for cut and thrust, it rewards a steady hand.";
        }
        // Pickaxe is tested before the axe suffix because "pickaxe" also ends in "axe"; e.g.
        // "iron_pickaxe" stops here while "iron_axe" reaches the next branch.
        if (id.contains("pickaxe")) {
            return "A miner's pick, made for stone and ore. In a pinch it draws blood as well as rock.";
        }
        if (id.endsWith("axe")) {
            return "A heavy axe that cleaves through guard and bone. Every swing is a commitment.";
        }
        if (id.contains("shovel")) {
            return "A digger's spade, made for soft earth. A poor weapon, but an honest tool.";
        }
        if (id.contains("hoe")) {
            return "A tiller's hoe, meant to wake the soil and not to spill blood. Still, a cornered soul fights with whatever it holds.";
        }
        if (id.contains("mace")) {
            return "A brutal mace, made to answer armour with ruin. It cares only for the weight behind the blow.";
        }
        // Crossbow is tested before the bow suffix since "crossbow" ends in "bow".
        if (id.contains("crossbow")) {
            return "A crossbow, slow to draw but merciless. Its bolt cares nothing for armour.";
        }
        if (id.endsWith("bow")) {
            return "A bow of yew and sinew, dealing death at a distance. Keep your quiver deep and your enemies far.";
        }
        if (id.contains("trident")) {
            return "A barbed trident that remembers the sea. It strikes hardest in the rain.";
        }

        // Armour is recognised by equip slot rather than id, then told apart by material
        // substring; it comes after the weapon checks, so a piece whose id contained a weapon word
        // would get that weapon's text.
        if (isArmor(s)) {
            if (id.contains("netherite")) {
                return "Black armour forged in nether fire, unbroken by any common means. The heaviest and strongest plate there is.";
            }
            if (id.contains("diamond")) {
                return "Armour cut from hard crystal. It guards against nearly everything, but it weighs heavily on the weak.";
            }
            if (id.contains("chainmail")) {
                return "A coat of interlocking rings. It never breaks, no matter the punishment. Humble, but it will never fail you.";
            }
            if (id.contains("iron")) {
                return "Honest iron plate, the spine of any army. Heavy enough to trust, common enough to replace.";
            }
            // Vanilla gold armour ids use "golden_", which the substring "gold" matches.
            if (id.contains("gold")) {
                return "A gilded harness, more crown than armour. It guards the body poorly but wears proudly. The swine of the nether covet gold above all, and a soul clad head to toe in it may find their brutes strangely calm.";
            }
            if (id.contains("turtle")) {
                return "A helm cut from a great sea turtle's shell. It guards the head and lets you hold your breath longer underwater.";
            }
            if (id.contains("leather")) {
                return "Boiled leather, the gear of those who cannot afford steel. It turns little aside, but the light can flee where the heavy fall.";
            }
            // Armour with none of the listed materials in its id gets this fallback.
            return "Worn plate of unknown make, dented by blows its last owner did not survive.";
        }

        // These material branches hint at where each ring is won; they sit after the armour check,
        // so only non-armour items with these ids reach them.
        if (id.equals("soul_sand") || id.equals("soul_soil")) {
            return "Black sand that drags at the feet of the living. They say a ring is hidden where these sands run deepest, and its bearer treads them like solid stone — won from a ghast that haunts the soul sand valleys.";
        }
        if (id.contains("prismarine") || id.equals("sea_lantern")) {
            return "Cold stone of the drowned halls, where the great guardians keep their endless watch. Slay the eldest of them and you may pry loose a ring that lets you breathe the deep.";
        }
        if (id.contains("sculk") || id.equals("echo_shard")) {
            return "The creeping dark of the deepest places. A sentinel of fused stone slumbers there — predator of the blind watchers. Fell it, and the heavy ring it guards is yours.";
        }
        if (id.equals("nether_star") || id.equals("wither_skeleton_skull")) {
            return "A shard of a thing that ought not be built. Raise the old terror itself and lay it low, and a champion's ring is the prize for the deed.";
        }
        if (id.equals("totem_of_undying") || id.equals("emerald")
                || id.equals("emerald_block")) {
            return "A charm hoarded by the dark woodland covens. The vile-callers who keep such things carry a ring that quickens the blood — take it from a fallen evoker.";
        }
        if (id.equals("gold_ingot") || id.equals("gold_block") || id.equals("gold_nugget")
                || id.equals("raw_gold") || id.equals("raw_gold_block")) {
            return "Soft gold, coveted by the swine of the nether. In their black bastions the brutes guard a ring of cold iron skin — cut one down to claim it.";
        }

        // Any block item not caught earlier gets the building text; flowers never reach here
        // because isFlower is tested above.
        if (s.m_41720_() instanceof BlockItem) {
            return "Raw material of the world, cut and stacked by hand. That you still build proves you mean to endure.";
        }
        // Final fallback for any item matched by nothing above.
        return "An odd trinket carried from somewhere far away. A wanderer throws away nothing the dark might still find a use for.";
    }

    /**
     * Counts as armour only when Equippable.of gives a non-null result whose slot is one of the
     * four body slots; other slots, such as a hand slot, return false.
     */
    private static boolean isArmor(ItemStack s) {
        Equippable eq = Equippable.of(s);
        if (eq == null) return false;
        EquipmentSlot slot = eq.slot();
        return slot == EquipmentSlot.HEAD || slot == EquipmentSlot.CHEST
                || slot == EquipmentSlot.LEGS || slot == EquipmentSlot.FEET;
    }

    private static String path(ItemStack s) {
        // Drops the namespace, so a modded item with the same path as a vanilla one matches the
        // same id branches.
        return BuiltInRegistries.f_257033_.m_7981_(s.m_41720_()).m_135815_();
    }
}
