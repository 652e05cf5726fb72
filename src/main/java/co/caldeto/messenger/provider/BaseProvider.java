/*
 * Abstract ContentProvider base that declares no members of its own.
 */
package co.caldeto.messenger.provider;

import android.content.ContentProvider;

abstract class BaseProvider extends ContentProvider{
}
