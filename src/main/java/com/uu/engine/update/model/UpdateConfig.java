package com.uu.engine.update.model;

import java.util.HashMap;
import java.util.Map;

public final class UpdateConfig {
	private Map components = new HashMap();
	private UpdateTarget target;
	private UpdaterInfo updater;

	public final Map getComponents() {
		return components;
	}

	public final void addComponent(UpdateComponent component) {
		if (component != null) {
			this.components.put(component.getContext(), component);
		}
	}

	public final void setTarget(UpdateTarget target) {
		this.target = target;
	}

	public final void setUpdater(UpdaterInfo updater) {
		this.updater = updater;
	}

	public final UpdateTarget getTarget() {
		return this.target;
	}

	public final UpdaterInfo getUpdater() {
		return this.updater;
	}
}
