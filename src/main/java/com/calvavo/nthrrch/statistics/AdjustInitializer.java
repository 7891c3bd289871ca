/*
 * Links a one-way flag to a registered AdjustInitializerImpl through one shared instance. Setting
 * the flag calls Check, which notifies the impl if one is registered; an impl created later checks
 * the flag itself.
 */
package com.calvavo.nthrrch.statistics;

public class AdjustInitializer
{
    private static final AdjustInitializer _instance = new AdjustInitializer();
    private AdjustInitializerImpl _impl = null;
    /**
     * Only ever goes from false to true; nothing here clears it.
     */
    private boolean _isApplovinInited = false;

    public static AdjustInitializer GetInstance()
    {
        return _instance;
    }

    public void SetImpl(AdjustInitializerImpl impl)
    {
        _impl = impl;
    }

    public void Post()
    {
        if(_impl != null)
        {
            _impl.OnApplovinInited();
        }
    }

    public boolean IsApplovinInited()
    {
        return _isApplovinInited;
    }

    public void SetIsApplovinInited()
    {
        _isApplovinInited = true;

        Check();
    }

    public void Check()
    {
        AdjustInitializer instance = AdjustInitializer.GetInstance();
        if (instance.IsApplovinInited())
        {
            instance.Post();
        }
    }
}
