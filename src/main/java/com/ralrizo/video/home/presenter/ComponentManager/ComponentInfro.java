/*
 * Pairs an integer id with an item-or-detail kind; the presenters build one from their own hash
 * code and hand it to the player presenter.
 */
package com.ralrizo.video.home.presenter.ComponentManager;

public class ComponentInfro {
    enum ComponentType {
        item,
        detail
    }

    int componentId;
    ComponentType componentType;

    public ComponentInfro(int id, ComponentType type) {
        componentId = id;
        componentType = type;
    }

    public boolean isItem() {
        return componentType == ComponentType.item;
    }

    public boolean isDetail() {
        return componentType == ComponentType.detail;
    }

    public int getComponentId() {
        return componentId;
    }
}
