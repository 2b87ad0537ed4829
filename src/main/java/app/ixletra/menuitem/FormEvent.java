/*
 * Closed set of menu item form statuses. Cancel, Confirm, Retry, Start and Submit are stateless
 * singletons that use identity equality. Error carries an option group index and compares by that
 * value. Each subclass calls the marker constructor with null, and FormState uses Cancel as its
 * default status.
 */
package app.ixletra.menuitem;

import app.text.SqlTableFactory;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The status of the menu item form.
 */
public abstract class FormEvent {

    public FormEvent() {
    }

    public FormEvent(DefaultConstructorMarker marker) {
    }

    public static final class Cancel extends app.ixletra.menuitem.FormEvent {

        /**
         * Shared instance; equals is not overridden and the constructor is public, so a separately
         * constructed Cancel is not equal to this one.
         */
        public static final Cancel instance = new Cancel();

        public Cancel() {
            super(null);
        }
    }

    public static final class Confirm extends app.ixletra.menuitem.FormEvent {

        public static final Confirm instance = new Confirm();

        public Confirm() {
            super(null);
        }
    }

    public static final class Error extends app.ixletra.menuitem.FormEvent {

        public final int scrollToGroupIndex;

        /**
         * Any int is accepted, including negative values; nothing here checks it against the
         * form's groups.
         */
        public Error(int i) {
            super(null);
            this.scrollToGroupIndex = i;
        }

      @Override
      public boolean equals(Object obj) {
        if (this != obj) {
          if (obj instanceof Error && scrollToGroupIndex == ((Error) obj).scrollToGroupIndex) {
            return true;
          }
          return false;
        }
        return true;
      }

      @Override
      public int hashCode() {
        // The index itself is the hash, so Error(3) hashes to 3 and equals any other Error(3).
        return scrollToGroupIndex;
      }

      @Override
      public String toString() {
        StringBuilder stringBuilder = SqlTableFactory.newToStringBuilder(
            "Error(scrollToGroupIndex="
        );
        return SqlTableFactory.finishToString(stringBuilder, scrollToGroupIndex, ")");
      }
    }

    public static final class Retry extends app.ixletra.menuitem.FormEvent {

        public static final Retry instance = new Retry();

        public Retry() {
            super(null);
        }
    }

    public static final class Start extends app.ixletra.menuitem.FormEvent {

        public static final Start instance = new Start();

        public Start() {
            super(null);
        }
    }

    public static final class Submit extends app.ixletra.menuitem.FormEvent {

        public static final Submit instance = new Submit();

        public Submit() {
            super(null);
        }
    }
}
