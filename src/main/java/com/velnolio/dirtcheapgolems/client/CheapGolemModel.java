package com.velnolio.dirtcheapgolems.client;

import com.velnolio.dirtcheapgolems.DirtCheapGolems;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.Identifier;

/**
 * The small body every cheap golem shares: head, body, two arms and two legs, about 15 pixels
 * tall to fit the 0.9-block golem hitbox. All golems use one 64x32 texture layout, so any golem
 * texture (and the crack and glow overlays) maps onto this model.
 */
public class CheapGolemModel extends EntityModel<CheapGolemRenderState> {

    /**
     * The layer this model is baked from. Each part name added in createBodyLayer must match the
     * name the constructor looks up.
     */
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            Identifier.fromNamespaceAndPath(DirtCheapGolems.MOD_ID, "cheap_golem"), "main");

    private final ModelPart head;
    private final ModelPart rightArm;
    private final ModelPart leftArm;

    /**
     * Only the head and arms are kept, because only they are posed in setupAnim. The names must
     * match those added in createBodyLayer.
     */
    public CheapGolemModel(ModelPart root) {
        super(root);
        this.head = root.getChild("head");
        this.rightArm = root.getChild("right_arm");
        this.leftArm = root.getChild("left_arm");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Units are pixels with y growing downward; y 24 is the ground. Legs stand on it (20-24),
        // the body sits on the legs (14-20) and the head and arms hang from the shoulders at 14.
        root.addOrReplaceChild("head",
                CubeListBuilder.create().texOffs(0, 0).addBox(-3.0F, -5.0F, -3.0F, 6, 5, 6),
                PartPose.offset(0.0F, 14.0F, 0.0F));
        root.addOrReplaceChild("body",
                CubeListBuilder.create().texOffs(0, 16).addBox(-4.0F, 0.0F, -2.0F, 8, 6, 4),
                PartPose.offset(0.0F, 14.0F, 0.0F));
        // The arm sits at x 5.5: the body's half width of 4 plus the arm's half width of 1.5, so
        // the arm touches the body's side.
        root.addOrReplaceChild("right_arm",
                CubeListBuilder.create().texOffs(32, 0).addBox(-1.5F, 0.0F, -1.5F, 3, 6, 3),
                PartPose.offset(-5.5F, 14.0F, 0.0F));
        root.addOrReplaceChild("left_arm",
                CubeListBuilder.create().texOffs(32, 16).addBox(-1.5F, 0.0F, -1.5F, 3, 6, 3),
                PartPose.offset(5.5F, 14.0F, 0.0F));
        // Legs at x ±2 with a half width of 1.5 span 0.5 to 3.5 on each side. This leaves a
        // 1-pixel gap between them under the 8-wide body.
        root.addOrReplaceChild("right_leg",
                CubeListBuilder.create().texOffs(48, 0).addBox(-1.5F, 0.0F, -1.5F, 3, 4, 3),
                PartPose.offset(-2.0F, 20.0F, 0.0F));
        root.addOrReplaceChild("left_leg",
                CubeListBuilder.create().texOffs(48, 16).addBox(-1.5F, 0.0F, -1.5F, 3, 4, 3),
                PartPose.offset(2.0F, 20.0F, 0.0F));
        // Every box's unwrapped faces must fit this 64x32 sheet. For example, the body at (0, 16)
        // uses 2*(8+4) = 24 by 4+6 = 10 pixels, ending at y 26.
        return LayerDefinition.create(mesh, 64, 32);
    }

    @Override
    public void setupAnim(CheapGolemRenderState state) {
        // Starts from the baked pose so last frame's angles never carry over.
        super.setupAnim(state);
        // The head follows where the golem looks; the state angles are in degrees.
        this.head.yRot = (float) Math.toRadians(state.yRot);
        this.head.xRot = (float) Math.toRadians(state.xRot);
        // A slow idle sway keeps the arms from hanging rigid; mirrored so they move outward
        // together.
        float sway = (float) Math.cos(state.ageInTicks * 0.09F) * 0.05F + 0.05F;
        // The sway stays between 0 and 0.1 radians and never goes below hanging straight. One
        // cycle takes about 2π/0.09 ≈ 70 ticks.
        this.rightArm.zRot = sway;
        this.leftArm.zRot = -sway;
    }
}
