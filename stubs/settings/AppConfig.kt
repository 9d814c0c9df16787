// Stand-in for an SDK's configuration object: only the members this code calls (none but the type).
package settings

class AppConfig
