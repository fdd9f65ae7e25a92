/*
 * Network service contract that joins ServiceBase and Lifecycle2 and exposes its ServiceProvider.
 */
package app.network3;

import app.services.ServiceBase;
import app.services.ServiceProvider;

import app.typesystem.Lifecycle2;

public interface NetworkService extends ServiceBase, Lifecycle2 {

    ServiceProvider getProvider();
}
