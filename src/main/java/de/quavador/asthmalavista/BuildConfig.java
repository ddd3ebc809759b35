package de.quavador.asthmalavista;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
