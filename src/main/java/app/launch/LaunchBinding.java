/*
 * Holds one launchable entry: a lookup name, a type code that picks how NativeLaunchTask builds
 * its invocation, and a target plus optional action, URL and MIME type. The constructors differ
 * only in which of these fields they fill, and any field left unset stays null. No constructor
 * assigns args, so getArgs returns null unless code outside this file sets it.
 */
package app.launch;

public class LaunchBinding
  {
  /**
   * With type 0, ID, action, URL and MIME type are sent. With type 1, only the target is sent, as
   * a URL. With type 2, ID, action, MIME type and an argument array are sent.
   */
  public static final int TYPE_TARGET       = 0;
  public static final int TYPE_CHAPI        = 1;
  public static final int TYPE_TARGET_ARG   = 2;

  private String action;
  private String name;
  private String target;
  private String url;
  private String mimeType;
  private int    typeCode;
  private String[] args;

  // chapi : type 1, the url is kept as the target
  public LaunchBinding (String name, int type, String url)
    {
      super();
      this.name = name;
      this.typeCode = type;
      // For type 1 the target is a URL prefix. Action, URL and MIME type stay null.
      this.target = url;
    }

  // target : type 0
  public LaunchBinding(final String name, final int type, final String target, final String action)
    {
    this.name = name;
    this.typeCode = type;
    this.target = target;
    this.action = action;
    }

  // the last value is the mime type for type 2, else the url
  public LaunchBinding(final String name, final int type, final String target, final String action, final String param2)
    {
    this.name = name;
    this.typeCode = type;
    this.target = target;
    this.action = action;
    // For example, a type 2 entry built with "contactid:" ends up with MIME type "contactid:" and
    // a null URL. The same call with type 0 stores "contactid:" as the URL instead.
    if (type == TYPE_TARGET_ARG) this.mimeType = param2;
    else this.url = param2;
    }

  /**
   * This form sets both url and mimeType.
   */
  public LaunchBinding(final String name, final int type, final String target, final String action, final String url, final String mimeType)
    {
    this.name = name;
    this.typeCode = type;
    this.target = target;
    this.action = action;
    this.url = url;
    this.mimeType = mimeType;
    }

  public String getName()
    {
    return name;
    }

  public String getTarget()
    {
    return target;
    }

  public void setTarget(String id)
    {
    // Changes the handler ID in place. Because instances sit in shared tables, every later user of
    // the same object sees the new ID.
    this.target = id;
    }


  public int getTypeCode()
    {
    return typeCode;
    }

  public String getAction()
    {
    return action;
    }

  public String getUrl()
    {
    return url;
    }
  public void setUrl(String s)
    {
    this.url = s;
    }

  public String getMimeType()
    {
    return mimeType;
    }

  public String[] getArgs()
    {
    return args;
    }
  }
