package app.analytics.model;

/**
 * One recorded update of the push client: an event, or a property (tag) with its value.
 */
public class ClientUpdate {

  public enum Type {
    tag,
    event
  }

  public final Type type;
  public final String name;
  public final String value;

  public ClientUpdate(Type type, String name, String value) {
    this.type = type;
    this.name = name;
    this.value = value;
  }
}
