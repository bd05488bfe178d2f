// Stand-in for the alarm manager Titanium module's bootstrap class, which no registry serves:
// the application only hands this class to the runtime when it registers the module.
package bencoding.alarmmanager;

public final class AlarmmanagerBootstrap
{
}
