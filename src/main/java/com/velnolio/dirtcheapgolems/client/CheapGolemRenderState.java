package com.velnolio.dirtcheapgolems.client;

import com.velnolio.dirtcheapgolems.entity.CrackStage;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

/** Extends the vanilla render state with the crack stage so the crack layer can read it. */
public class CheapGolemRenderState extends LivingEntityRenderState {

    /**
     * Defaults to NONE so a state that never gets a stage from its entity draws no cracks.
     */
    public CrackStage crackStage = CrackStage.NONE;
}
