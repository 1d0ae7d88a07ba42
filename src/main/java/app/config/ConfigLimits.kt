/*
 * Makes config.ConfigLimits reachable under the app.config package name.
 */
package app.config

typealias ConfigLimits = config.ConfigLimits
