package com.jaldevia.model;

import android.graphics.drawable.Drawable;

public class UsageDetails {
    public String Plugname;          // contain name of plug
    public double usage;            // contain value of  plug usage.
    public String UsageKWH;
    public String CompareUsage;
    public String EnergyUsage;   // contain usage in string format
    public int increaseOrDecrease;   // increase or decrease is shown in int
    public Drawable imgTypeEnergy;  // image of Todays comparisson is shown
    public int color;                // color is shown
    public boolean isVisible;      // to know the particular item is selected or not

    public void setEnergyUsage(String energyUsage) {
        EnergyUsage = energyUsage;
    }

    public void setIncreaseOrDecrease(int increaseOrDecrease) {
        this.increaseOrDecrease = increaseOrDecrease;
    }

    /**
     * getter and setter function for retrieving and passing the value.
     */
    public Drawable getImgTypeEnergy() {
        return imgTypeEnergy;
    }

    public void setImgTypeEnergy(Drawable imgTypeEnergy) {
        this.imgTypeEnergy = imgTypeEnergy;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public String getPlugname() {
        return Plugname;
    }

    public void setPlugname(String plugname) {
        Plugname = plugname;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public double getUsage() {
        return usage;
    }

    public void setUsage(double usage) {
        this.usage = usage;
    }

    public void setComparisonUsage(String compareUsage) {
        this.CompareUsage = compareUsage;
    }


}
