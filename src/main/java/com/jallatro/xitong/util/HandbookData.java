package com.jallatro.xitong.util;

import com.velrirex.xinnian.egame.farmTD3.R;

/**
 * The plant, item and enemy tables. This is the one copy of the values: PlantData, GameUtilConfig,
 * GameConfig, PropertyConfig and UpgradeTable point their fields at these arrays.
 */
public final class HandbookData {

	/*
	 * Plants: 28 entries, four pages of seven (0 calabash, 1 corn, 2 peanut, 3 tomato); entry
	 * page * 7 + slot - 1. On a page slot 1 is the first form, slots 2 to 4 the three level-2
	 * forms and slots 5 to 7 the level-3 forms above them (5 above 2, 6 above 3, 7 above 4).
	 * Star ratings are at upgrade level 0; each upgrade level adds the step, so level 5 adds five
	 * steps. All ratings stay between 0.5 and 5 in halves.
	 */
	public static final String[] plantNames = {
		"Calabash", "Fire Calabash", "Ice Calabash", "Twin Calabash",
		"Blaze Calabash", "Frost Calabash", "Calabash Brothers",
		"Corn", "Flame Corn", "Butter Corn", "Thunder Corn",
		"Blaze Corn", "Cream Corn", "Corn King",
		"Peanut", "Bomb Peanut", "Oil Peanut", "Peanut General",
		"Big Bomb Peanut", "Hot Oil Peanut", "Peanut King",
		"Tomato", "Splash Tomato", "Cherry Tomato", "Sticky Tomato",
		"Mega Tomato", "Cherry Cluster", "Tomato King" };

	public static final String[] plantIntroductions = {
		"Spits seeds at the nearest bug.",
		"Its seeds set bugs on fire.",
		"Its seeds freeze bugs and slow them down.",
		"Shoots two seeds at a time.",
		"Burns every bug around the one it hits.",
		"Freezes bugs solid for a moment.",
		"Seven brothers shoot together.",
		"Throws corn kernels at bugs.",
		"Throws burning kernels.",
		"Covers bugs in butter so they slow down.",
		"Calls a small lightning bolt on a bug.",
		"Its kernels explode in flames.",
		"Its butter slows a whole group of bugs.",
		"Calls lightning on several bugs at once.",
		"Throws peanuts that burst on landing.",
		"Its peanuts explode and hurt nearby bugs.",
		"Spills oil that makes bugs slip and slow down.",
		"A tough peanut with a long reach.",
		"Its big bombs hit a wide area.",
		"Spills burning oil on the road.",
		"Rains peanut bombs on the field.",
		"Throws tomatoes that splash.",
		"Its tomatoes splash on bugs nearby.",
		"Throws small tomatoes very fast.",
		"Its juice sticks bugs to the road.",
		"Throws a huge tomato that hits hard.",
		"Throws a bunch of cherries at once.",
		"Splashes every bug in its reach." };

	public static final String[] plantSkillTexts = {
		"Seed shot", "Burn", "Freeze", "Double shot",
		"Wide burn", "Deep freeze", "Brothers' volley",
		"Kernel shot", "Burn", "Slow", "Lightning",
		"Explosion", "Wide slow", "Chain lightning",
		"Burst", "Explosion", "Slip", "Long reach",
		"Big explosion", "Fire oil", "Bomb rain",
		"Splash", "Wide splash", "Rapid fire", "Stick",
		"Heavy hit", "Cluster", "Great splash" };

	public static final float[] plantAttackRatings = {
		1.0f, 1.5f, 1.5f, 1.5f, 2.0f, 2.0f, 2.0f,
		0.5f, 1.0f, 1.0f, 1.0f, 1.5f, 1.5f, 1.5f,
		1.5f, 2.0f, 2.0f, 2.0f, 2.5f, 2.5f, 2.5f,
		1.0f, 1.5f, 1.5f, 1.5f, 2.0f, 2.0f, 2.0f };

	public static final float[] plantSpeedRatings = {
		1.0f, 1.5f, 1.5f, 1.5f, 2.0f, 2.0f, 2.0f,
		1.5f, 2.0f, 2.0f, 2.0f, 2.5f, 2.5f, 2.5f,
		0.5f, 1.0f, 1.0f, 1.0f, 1.5f, 1.5f, 1.5f,
		1.0f, 1.5f, 1.5f, 1.5f, 2.0f, 2.0f, 2.0f };

	public static final float[] plantRangeRatings = {
		1.0f, 1.5f, 1.5f, 1.5f, 2.0f, 2.0f, 2.0f,
		1.0f, 1.5f, 1.5f, 1.5f, 2.0f, 2.0f, 2.0f,
		1.0f, 1.5f, 1.5f, 1.5f, 2.0f, 2.0f, 2.0f,
		1.5f, 2.0f, 2.0f, 2.0f, 2.5f, 2.5f, 2.5f };

	/** The picture of each form, as Turret draws it for that page, level and form. */
	public static final int[] plantImageIds = {
		R.drawable.calabash_attack_1_1_1_1, R.drawable.calabash_attack_2_3_1_1,
		R.drawable.calabash_attack_2_1_1_1, R.drawable.calabash_attack_2_2_1_1,
		R.drawable.calabash_attack_3_3_1_1, R.drawable.calabash_attack_3_1_1_1,
		R.drawable.calabash_attack_3_2_1_1,
		R.drawable.corn_attack_1_1_1_1, R.drawable.corn_attack_2_1_1_1,
		R.drawable.corn_attack_2_3_1_1, R.drawable.corn_attack_2_2_1_1,
		R.drawable.corn_attack_3_1_1_1, R.drawable.corn_attack_3_3_1_1,
		R.drawable.corn_attack_3_2_1_1,
		R.drawable.peanut_attack_1_1_1_1, R.drawable.peanut_attack_2_1_1_1,
		R.drawable.peanut_attack_2_2_1_1, R.drawable.peanut_attack_2_3_1_1,
		R.drawable.peanut_attack_3_1_1_1, R.drawable.peanut_attack_3_2_1_1,
		R.drawable.peanut_attack_3_3_1_1,
		R.drawable.tomato_attack_1_1_1_1, R.drawable.tomato_attack_2_1_1_1,
		R.drawable.tomato_attack_2_2_1_1, R.drawable.tomato_attack_2_3_1_1,
		R.drawable.tomato_attack_3_1_1_1, R.drawable.tomato_attack_3_2_1_1,
		R.drawable.tomato_attack_3_3_1_1 };

	/** Stars added per upgrade level. UpgradeTable turns attack and speed steps into bonuses. */
	public static final float[] plantAttackSteps = {
		0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f,
		0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f,
		0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f,
		0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f };

	public static final float[] plantSpeedSteps = {
		0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f,
		0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f,
		0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f,
		0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f };

	public static final float[] plantRangeSteps = {
		0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f,
		0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f,
		0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f,
		0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f };

	/** The skill rating does not change with the upgrade level. */
	public static final float[] plantSkillRatings = {
		1.0f, 2.0f, 2.5f, 2.0f, 3.5f, 4.0f, 4.5f,
		1.0f, 2.0f, 2.5f, 2.5f, 3.5f, 4.0f, 4.5f,
		1.0f, 2.0f, 2.0f, 2.5f, 3.5f, 3.5f, 4.5f,
		1.0f, 2.0f, 2.0f, 2.5f, 3.5f, 4.0f, 4.5f };

	/** The preference key of each plant's upgrade level (0 to 5). */
	public static final String[] plantLevelKeys = new String[28];

	static {
		for (int i = 0; i < plantLevelKeys.length; i++) {
			plantLevelKeys[i] = "qianghuazhiwutype" + (i / 7) + "number" + (i % 7 + 1);
		}
	}

	/*
	 * Items, in the order the shop reads them: 0 shovel, 1 pumpkin, 2 lightning, 3 pepper,
	 * 4 life recovery. Ability ratings are whole stars, 1 to 5.
	 */
	public static final String[] propertyNames = {
		"Golden Shovel", "Pumpkin Guard", "Lightning Storm", "Chili Bomb", "Life Recovery" };

	public static final String[] propertyIntroductions = {
		"A golden shovel. Bought once, it is yours for good.",
		"A pumpkin that blocks the road and holds bugs back.",
		"Lightning strikes every bug on the field.",
		"A chili that blows up the bugs around it.",
		"Gives back the lives you lost." };

	public static final int[] propertyAbilityRatings = { 3, 4, 5, 4, 3 };

	public static final int[] propertyImageIds = {
		R.drawable.buy_shovel, R.drawable.buy_pumpkin, R.drawable.buy_lightning,
		R.drawable.buy_hotpepper, R.drawable.buy_jiaxue };

	/*
	 * Enemies: the 19 kinds Enemy2 walks (types 1 to 19, entry type - 1). The picture is the first
	 * frame of the kind's walk animation. Ratings are whole stars, 0 to 5.
	 */
	public static final String[] enemyNames = {
		"Caterpillar", "Ladybird", "Mosquito", "Millipede", "Locust",
		"Bee", "Snail", "Beetle", "Damselfly", "Zombie",
		"Fly", "Black Widow", "Ant", "Spotted Ladybird", "Snake",
		"Shell Snail", "Scorpion", "Cockroach", "Red Ladybird" };

	public static final String[] enemyIntroductions = {
		"A slow green worm. Easy to stop.",
		"Flies over the field at a steady pace.",
		"Small and quick.",
		"Many legs, a long body and plenty of health.",
		"Jumps ahead quickly.",
		"Flies fast and stings.",
		"Very slow, but its shell is hard.",
		"A heavy beetle with thick armour.",
		"Darts along the road.",
		"Walks slowly and takes a lot of hits.",
		"Fast and hard to hit.",
		"A poisonous spider.",
		"Small, quick and comes in crowds.",
		"A tougher ladybird.",
		"Slides fast along the road.",
		"A snail with a heavier shell.",
		"Its armour and sting make it dangerous.",
		"Fast and hard to kill.",
		"The toughest ladybird." };

	public static final int[] enemyImageIds = {
		R.drawable.bigwalker_animation_f1, R.drawable.bike_small_arctic_f1,
		R.drawable.mosquito_animation_f1, R.drawable.milleipede_animation_f1,
		R.drawable.locust_animation_f1, R.drawable.chopper_small_arctic_f1,
		R.drawable.snail_animation_f1, R.drawable.beatles_animation_f1,
		R.drawable.damselfly_animation_f1, R.drawable.corpse_animation_f1,
		R.drawable.cangying_animation_f1, R.drawable.heiguafu_animation_f1,
		R.drawable.mayi_animation_f1, R.drawable.piaochong2_animation_f1,
		R.drawable.she_animation_f1, R.drawable.woniu2_animation_f1,
		R.drawable.xiezi_animation_f1, R.drawable.zhanglang_animation_f1,
		R.drawable.piaochong3_animation_f1 };

	public static final int[] enemyMoveRatings = {
		1, 2, 3, 2, 3, 4, 1, 2, 4, 1, 4, 3, 3, 2, 4, 1, 3, 4, 3 };

	public static final int[] enemyHealthRatings = {
		1, 1, 1, 3, 2, 2, 3, 4, 2, 4, 2, 3, 1, 2, 3, 4, 4, 3, 3 };

	public static final int[] enemySpecialRatings = {
		0, 1, 1, 2, 2, 3, 2, 3, 2, 3, 2, 4, 1, 2, 3, 3, 4, 3, 4 };

	private HandbookData() {
	}
}
