/*
 * A lazy, synchronized singleton that creates one DefaultProject on first request and returns that
 * same instance afterwards, so state such as the last order is shared by all callers.
 */
package com.velvonex.core.parse.project;

/**
 * Hands out the one Project of this channel.
 */
public class ProjectManager {
    private static ProjectManager mProjectManager;
    private Project mProject;

    private ProjectManager() {
    }

    public static synchronized ProjectManager getInstance() {
        if (mProjectManager == null) {
            mProjectManager = new ProjectManager();
        }
        return mProjectManager;
    }

    public synchronized Project getProject() {
        if (mProject == null) {
            mProject = new DefaultProject();
        }
        return mProject;
    }
}
