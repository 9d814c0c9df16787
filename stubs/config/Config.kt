// Stand-in for the SDK configuration object a callback holds: no member is called.
package config

class Config
