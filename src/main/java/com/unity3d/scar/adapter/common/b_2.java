/*
 * Builds error objects in the "GMA" domain, each holding a c_2 code, an optional message and
 * format arguments handed to m_2. The static factories each pick one code and an argument list,
 * mostly taking adNetwork.c() and adNetwork.d() followed by the message.
 */
package com.unity3d.scar.adapter.common;

public class b_2 extends m_2 {
   public b_2(c_2 errorCode, String message, Object... arguments) {
      super(errorCode, message, arguments);
   }
   public b_2(c_2 errorCode, Object... arguments) {
      // The message is null here; only the code and arguments are kept.
      super(errorCode, null, arguments);
   }
   @Override
   public String getDomain() {
      return "GMA";
   }
   static public b_2 b(String message)
   {
      return new b_2(c_2.SCAR_UNSUPPORTED, message);
   }
   /**
    * Arguments are adNetwork.c(), then adNetwork.d(), then the message repeated, and the load and
    * show factories use the same order.
    */
   static public b_2 c(t6.c_2 adNetwork, String message) {
      return new b_2(c_2.INTERNAL_LOAD_ERROR,
          message, adNetwork.c(),
              adNetwork.d(), message);
   }
   static public b_2 d(t6.c_2 adNetwork, String message) {
      return new b_2(c_2.INTERNAL_SHOW_ERROR,
          message, adNetwork.c(),
              adNetwork.d(), message);
   }
   /**
    * The message is both the message and the single argument.
    */
   static public b_2 e(String message) {
      return new b_2(c_2.INTERNAL_SIGNALS_ERROR,
          message, message);
   }
   static public b_2 f(
       String adapterClassName,  String adUnitId, String message) {
      return new b_2(c_2.NO_AD_ERROR,
          message,
              adapterClassName, adUnitId, message);
   }
   static public b_2 a(t6.c_2 adNetwork) {
      // The built text embeds adNetwork.c() and is reused as both the message and the final
      // argument.
      String message = String.format("Cannot show ad that is not loaded for placement %s",
          adNetwork.c());
      return new b_2(c_2.AD_NOT_LOADED_ERROR,
          message, adNetwork.c(), adNetwork.d(), message);
   }
   static public b_2 g(t6.c_2 adNetwork) {
      String message =
          String.format("Missing queryInfoMetadata for ad %s", adNetwork.c());
      return new b_2(c_2.QUERY_NOT_FOUND_ERROR,
          message, adNetwork.c(), adNetwork.d(), message);
   }
}
