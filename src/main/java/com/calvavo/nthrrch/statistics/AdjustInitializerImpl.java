/*
 * Registers itself as the shared AdjustInitializer's impl on construction. It forwards the buffer
 * to the native onApplovinInited once the flag is set, whether the flag was set before or after
 * this object was built.
 */
package com.calvavo.nthrrch.statistics;

import java.nio.ByteBuffer;

public class AdjustInitializerImpl
{
    private ByteBuffer _ccpObject;

    public AdjustInitializerImpl(ByteBuffer ccpObject)
    {
        _ccpObject = ccpObject;
        AdjustInitializer.GetInstance().SetImpl(this);

        Check();
    }

    private void Post()
    {
        if(_ccpObject != null)
        {
            onApplovinInited(_ccpObject);
        }
    }

    public void Check()
    {
        AdjustInitializer instance = AdjustInitializer.GetInstance();
        if (instance.IsApplovinInited())
        {
            this.Post();
        }
    }

    private native void onApplovinInited(ByteBuffer ccpObject);

    public void OnApplovinInited()
    {
        Check();
    }
}
